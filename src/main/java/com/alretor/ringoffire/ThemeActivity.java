/*
 * Shows the downloadable theme catalog and installs a chosen theme. onCreate starts a
 * ThemeCatalogTask, whose result reaches showThemes on the UI thread. showThemes lists only the
 * catalog entries whose short name has no folder under RingOfFire/Themes yet, and item taps go to
 * a ThemeItemClickListener. downloadTheme starts a ThemeDownloadTask, which uses progress dialog 0
 * from onCreateDialog and then calls unzipTheme. Because the class extends MainActivity,
 * super.onCreate runs that class's whole setup before this screen's layout replaces it.
 */
package com.alretor.ringoffire;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ThemeActivity extends MainActivity {

	//List to store actual catalog of themes. The one from the website.
    private List themes;
    
    //List of the theme objects to be displayed. Gets filled from themes and installedThemes.
    ArrayList themeList = new ArrayList();
    
    //Theme download progress dialog.
    ProgressDialog progressDialog;
    
	private ListView themeListView;
	
	/**
	 * Names of the folders found under RingOfFire/Themes, used to hide catalog entries that are
	 * already installed.
	 */
	private ArrayList installedThemes = new ArrayList();
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            // Runs MainActivity.onCreate in full, including deck building and its preference
            // listener; the setContentView below then replaces that layout, so every findViewById
            // must come after it.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.theme_information);
            
            themeListView = this.findViewById(R.id.themeListView);
            
            TextView doneButton = this.findViewById(R.id.returnButton);
    		ThemeFinishClickListener finishListener = new ThemeFinishClickListener(this);
    		doneButton.setOnClickListener(finishListener);

            ThemeCatalogParser parser = new ThemeCatalogParser("http://themes.example/rof/themes.xml");
            // The catalog is fetched and parsed off the UI thread, and the list is filled later
            // through showThemes.
            new ThemeCatalogTask(this).execute(new ThemeCatalogParser[]{parser});
    }
    
    /**
     * Extracts the archive's entries into destinationPath. Each entry path is resolved canonically
     * and must begin with the destination plus a separator, so a name such as ../Themes2/a, which
     * resolves to a sibling folder, is refused. On any IOException the error is printed and
     * everything in made is deleted newest first, so files go before the folders holding them. The
     * caller gets no result either way.
     */
    public static void unzipTheme(String source, String destinationPath) {
    	ZipFile zipFile = null;
    	//What this unzip makes, removed again if it fails, so that no partial theme is left.
    	ArrayList made = new ArrayList();
		try {
			File destination = new File(destinationPath).getCanonicalFile();
			String destinationPrefix = destination.getPath() + File.separator;
			zipFile = new ZipFile(source);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destination, entry.getName()).getCanonicalFile();
				if (!target.getPath().startsWith(destinationPrefix)) {
					throw new IOException("Zip entry outside of target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					made.add(target);
					continue;
				}
				File parent = target.getParentFile();
				// Creates the parent folders of entries that arrive without an earlier directory
				// entry, and records the parent only when it was newly made.
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
					made.add(parent);
				}
				made.add(target);
				InputStream in = zipFile.getInputStream(entry);
				try {
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buffer = new byte[1024];
						int read;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			for (int i = made.size() - 1; i >= 0; i--) {
				((File) made.get(i)).delete();
			}
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
            // Id 0 is the download progress dialog that ThemeDownloadTask shows and dismisses; the
            // user cannot cancel it. It is kept in progressDialog so that updateProgress can set
            // its percentage. Other ids give no dialog.
            switch (id) {
            case 0:
            		this.progressDialog = new ProgressDialog(this);
            		progressDialog.setMessage("Downloading file..");
            		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            		progressDialog.setCancelable(false);
            		progressDialog.show();
            		return progressDialog;
            default:
            		return null;
            }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            // Returns true without inflating, so this screen shows none of MainActivity's menu
            // items.
            return true;
    }
    
    /**
     * Example: catalog entries with short names retro and neon, plus a local folder named retro,
     * leave only neon in the list.
     */
    void showThemes(List loadedThemes) { 
    
    		this.themes = loadedThemes;
            
            //Copy the themes to this.themeList.
            for (ThemeInfo catalogTheme : (List<ThemeInfo>) this.themes) {
            		// Each catalog entry is copied field by field into a new ThemeInfo before it
            		// is listed.
            		ThemeInfo copy = new ThemeInfo();
            		copy.setTitle(catalogTheme.getTitle());
            		copy.setShortName(catalogTheme.getShortName());
            		copy.setDescription(catalogTheme.getDescription());
            		copy.setPath(catalogTheme.getPath());
            		copy.setAuthor(catalogTheme.getAuthor());
            		copy.setLicense(catalogTheme.getLicense());
            		copy.setVersion(catalogTheme.getVersion());
            		this.themeList.add(copy);
            }
    		//Get a list of local theme folders.
    		File localThemes = new File(Environment.getExternalStorageDirectory() + "/RingOfFire/Themes/");
    		File[] localFiles = localThemes.listFiles();
    		//listFiles() returns null when the themes folder does not exist.
    		for (File file : localFiles != null ? localFiles : new File[0]) {
    			// Only folders count as installed, so loose files such as downloadedtheme.zip are
    			// ignored.
    			if (file.isDirectory()) {
    				this.installedThemes.add(file.getName());
    			}
    		}
    		//Loop through all themeList entries and remove entries that exist in installedThemes.
    		if (this.installedThemes.size() > 0) {
        		for (int i = 0; i < this.installedThemes.size(); i++) {
        			String current = (String) this.installedThemes.get(i);
        			// Walks backwards so that removing index j does not shift entries not yet
        			// checked; every entry with a matching short name is removed.
        			for (int j = this.themeList.size() - 1; j >= 0; j--) {
        				if (((ThemeInfo) this.themeList.get(j)).getShortName().equals(current)) {
        					this.themeList.remove(j);
        				}
        			}
        		}
    		}
    		
            // ArrayAdapter with simple_list_item_1 shows the toString() text of each ThemeInfo.
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.themeList);
            this.themeListView.setAdapter(adapter);
            themeListView.setOnItemClickListener(itemClickListener);
            
    }
    
    /**
     * Set at construction, before onCreate, so it is ready when showThemes attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ThemeItemClickListener(this);
    
    void downloadTheme(String url) {
    		new ThemeDownloadTask(this).execute(new String[]{url});
    }
    

}
