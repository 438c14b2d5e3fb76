/*
 * Lists the fonts bundled with the app. On create, a FontLoadTask shows a progress dialog and
 * parses every XML descriptor in assets/xml on a background thread with FontsParser. Back on the
 * UI thread, it binds the resulting list to the ListView through FontAdapter. Tapping a row starts
 * FontPreviewNew with the font's name and ttf file as extras. The fonts field is the shared state:
 * doInBackground writes it, then the adapter and click listener read it. Two Back presses within
 * two seconds exit, the menu opens display settings or the store page, and each resume loads an
 * interstitial.
 */
package com.dorvivio.android.font.glad.romance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FontList extends AppCompatActivity {

    private ListView fontListView;
    private Toolbar toolbar;
    /**
     * Null until FontLoadTask.doInBackground assigns the parser's list; the adapter and the click
     * listener both use this same instance.
     */
    List<FontInfo> fonts;

    /**
     * Used as the id in the store listing URL built by createRateIntent.
     */
    public final String packageName = "com.dorvivio.android.font.glad.romance";

    MyApp app = new MyApp();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewfonts);
        toolbar = findViewById(R.id.tb_main);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        fontListView = findViewById(R.id.lvFonts);

        // The empty-string argument is never read; doInBackground ignores its params.
        new FontLoadTask()
                .execute("");
    }

    class FontLoadTask extends
            AsyncTask<String, Void, Void> {
        // UI declaration
        ProgressDialog progressDialog;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the UI thread before doInBackground, so the dialog is up before
            // parsing starts.
            progressDialog = new ProgressDialog(FontList.this);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(String... params) {
            // One parser serves all files, so its list grows by one entry per descriptor that
            // parses.
            FontsParser parser = new FontsParser();

            try {
                // Each file in assets/xml adds at most one FontInfo. An IOException while listing,
                // opening or closing ends the loop, keeping the fonts parsed so far.
                for (String file : getAssets().list("xml")) {
                    InputStream inputStream = getAssets().open("xml/" + file);
                    parser.parse(inputStream);
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Assigned on the worker thread; AsyncTask then runs onPostExecute on the UI thread
            // with this write visible.
            fonts = parser.getFonts();

            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            try {
                // The dismiss sits inside this try, after the adapter and listener are set, so it
                // is reached only if those steps throw nothing.
                FontAdapter fontAdapter = new FontAdapter(
                        getApplicationContext(), R.layout.listview_row, fonts);
                fontListView.setAdapter(fontAdapter);
                fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes fonts directly because the adapter counts and
                        // fetches from this same list.
                        FontInfo selectedFont = fonts.get(position);

                        Intent intent = new Intent(FontList.this, FontPreviewNew.class);
                        // The keys fontName and ttf must match the ones FontPreviewNew reads from
                        // its extras.
                        intent.putExtra("fontName", selectedFont.getName());
                        intent.putExtra("ttf", selectedFont.getTtfFile());

                        startActivity(intent);
                    }
                });

                progressDialog.dismiss();
                progressDialog = null;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Turns XML font descriptors into FontInfo entries, one parse call per stream. It collects
     * them in a list that getFonts returns without copying.
     */
    class FontsParser {
        private final List<FontInfo> fonts = new ArrayList<FontInfo>();
        private DocumentBuilder builder;
        private DocumentBuilderFactory factory;

        public FontsParser() {

        }

        /**
         * Returns the text of the element's first child when that child is text or CDATA, and "?"
         * otherwise. For example, <filename>a.ttf</filename> gives "a.ttf", while an empty
         * <filename/> has no child and gives "?".
         */
        public String getElementText(Element elem) {
            Node kid = elem.getFirstChild();

            if (kid instanceof CharacterData) {
                return ((CharacterData) kid).getData();
            }

            return "?";
        }



        public List<FontInfo> getFonts() {
            return fonts;
        }

        /**
         * Reads the displayname attribute of the first font element and the filename text of the
         * first file element, then adds one FontInfo. A parser configuration, I/O or SAX error is
         * printed and adds nothing for that stream, and doInBackground moves on to the next file.
         */
        public void parse(InputStream stream) {
            factory = DocumentBuilderFactory
                    .newInstance();
            Document doc = null;
            try {
                builder = factory.newDocumentBuilder();

                doc = builder.parse(stream, null);
                // Merges adjacent text nodes, so getElementText finds a filename's whole text in
                // its first child.
                doc.getDocumentElement().normalize();

                // The display name is an attribute of the first font element
                Element metadata = (Element) doc.getElementsByTagName("font").item(0);
                String fontTitle = "";
                // fontTitle stays empty when the element has no attributes or no displayname.
                if(metadata.hasAttributes()) {
                    Node namedItem = metadata.getAttributes().getNamedItem("displayname");
                    if(namedItem!=null) {
                        fontTitle = namedItem.getTextContent();
                    }
                }

                NodeList nodes = doc.getElementsByTagName("file");

                // Only the first file element is read
                for (int i = 0; i < 1; i++) {
                    Element element = (Element) nodes.item(i);

                    NodeList filenameNodes = element.getElementsByTagName("filename");

                    String fileName = "";
                    String fileId = "";

                    // Each filename overwrites the previous one, so with two filename elements
                    // both fileName and fileId hold the second one's text.
                    for(int j=0;j<filenameNodes.getLength();j++) {
                        Element filenameElement = (Element) filenameNodes.item(j);
                        fileName = getElementText(filenameElement);
                        fileId = getElementText(filenameElement);
                    }

                    // The image name appends .png to the whole file name, so a.ttf becomes
                    // a.ttf.png. ttfFile is later resolved as fonts/ plus this name.
                    FontInfo font = new FontInfo(fontTitle, fileName, fileId, fileName+".png");

                    fonts.add(font);
                    Log.d("FontsParser",font.toString());
                }


            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Starts at zero, so the first Back press always falls into the toast branch.
     */
    private long lastBackPressTime = 0 ;

    @Override
    public void onBackPressed() {

        long currentTime = System.currentTimeMillis();
        // A press more than 2000 ms after the last recorded one only warns and restarts the
        // window. For example, presses at 10000 and 11500 ms differ by 1500, so the second one
        // finishes. A gap of exactly 2000 also finishes.
        if ( currentTime - lastBackPressTime > 2000)  {
            Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();

            lastBackPressTime = currentTime;
        }
        else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests an interstitial on every resume, so InterstitialHolder can have one loaded when
        // FontPreviewNew checks.
        com.dorvivio.android.font.glad.romance.ads.InterstitialHolder.getInstance();
        com.dorvivio.android.font.glad.romance.ads.InterstitialHolder.loadAd(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_action_provider, menu);

        // No Up arrow on the list screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            case R.id.menuitemdisplaysettings: {
                startActivity(createDisplaySettingsIntent());
                return true;
            }
            case R.id.menuitemrateme: {
                startActivity(createRateIntent());
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        // Only key-up events are handled here. The menu key is consumed, while Back and any other
        // key go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU: {
                    // The menu key is consumed
                    eventConsumed = true;
                    break;
                }
                case KeyEvent.KEYCODE_BACK: {
                    return super.onKeyUp(keyCode, event);
                }
            }
        }
        return eventConsumed ? true : super.onKeyUp(keyCode, event);
    }
    private Intent createDisplaySettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        // Settings starts in its own task rather than on top of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;

    }

    private Intent createRateIntent() {
        Intent intent = null;

        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
        intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(uri);

        return intent;
    }
}
