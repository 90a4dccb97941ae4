/*
 * Builds a settings screen with language and search engine pickers, switches for gallery sync, ad
 * blocking and password saving, and rows for clearing cache, cookies or history. onCreate looks up
 * the views and registers this activity as their click listener. It also sets each picker's
 * selected index and text, and each switch's state, from values returned by sg2 calls. onClick
 * then opens either a single-choice AlertDialog seeded with that index, or a DialogHelper
 * confirmation carrying the matching action object. Any click therefore depends on onCreate having
 * run. The listener and action classes all receive this activity as their argument.
 */
package com.raldelia.tubevideodownloader.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldelia.tubevideodownloader.R;

import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;
import app.settings.AdsSwitchListener;
import app.settings.CancelEngineListener;
import app.settings.CancelLanguageListener;
import app.settings.ClearCacheAction;
import app.settings.ClearCookiesAction;
import app.settings.ClearHistoryListener;
import app.settings.EngineSelectListener;
import app.settings.LanguageSelectListener;
import app.settings.PasswordSwitchListener;
import app.settings.SyncGalleryListener;

import e.f.b.b.h.a.sg2;

import java.io.File;

public class MoreSettingsActivity extends AppCompatActivity implements OnClickListener{
    public Activity activity;
    public TextView adsStatus;
    public Switch adsSwitch;
    public LinearLayout clearCacheLayout;
    public LinearLayout clearCookiesLayout;
    public LinearLayout clearHistoryLayout;
    public ImageView backButton;
    /**
     * Filled in onCreate in the order of the google, duckduckdo and bing string resources;
     * selectedEngineIndex indexes into it.
     */
    public String[] engineNames;
    public TextView engineText;
    public TextView galleryStatus;
    public Switch gallerySwitch;
    /**
     * Filled in onCreate in the order of the english, hindi and gujarati string resources, which
     * fixes the index each language code maps to.
     */
    public String[] languageNames;
    public TextView languageText;
    public LinearLayout languageLayout;
    public TextView savePasswordStatus;
    public Switch savePasswordSwitch;
    /**
     * Index 0 stays in effect when no stored value matches.
     */
    public int selectedEngineIndex = 0;
    public int selectedLanguageIndex = 0;
    public LinearLayout searchEngineLayout;
    
    
    
    @Override
    public void onClick(View v){
        // Each branch compares the clicked view by identity with a field set in onCreate. A view
        // matching none of them does nothing, and a view matches at most one branch.
        if(v == this.languageLayout){
            AlertDialog.Builder langDialog = new AlertDialog.Builder(this.activity);
            langDialog.setTitle(getResources().getString(R.string.selecte_lan));
            langDialog.setNegativeButton(getResources().getString(R.string.cancle), new CancelLanguageListener(this));
            // The simple_list_item_single_choice row layout draws each entry with a radio-style
            // check mark, which setSingleChoiceItems drives.
            ArrayAdapter<String> langitem = new ArrayAdapter<>(this.activity, android.R.layout.simple_list_item_single_choice);
            langitem.addAll(languageNames);
            // Single-choice list with the current language checked
            // Marks the current language as checked, using the index set in onCreate.
            langDialog.setSingleChoiceItems(langitem, this.selectedLanguageIndex, new LanguageSelectListener(this));
            langDialog.create().show();
        }
        if(v == this.searchEngineLayout){
            AlertDialog.Builder engineDialog = new AlertDialog.Builder(activity);
            engineDialog.setTitle(getResources().getString(R.string.search_engine));
            engineDialog.setNegativeButton(getResources().getString(R.string.cancle), new CancelEngineListener(this));
            ArrayAdapter<String> engineitem = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice);
            engineitem.addAll(engineNames);
            // Single-choice list with the current search engine checked
            // Marks the current engine as checked. The index follows the engineNames order.
            engineDialog.setSingleChoiceItems(engineitem, selectedEngineIndex, new EngineSelectListener(this));
            engineDialog.create().show();
        }
        if(v == this.backButton){
            onBackPressed();
        }
        if(v == this.clearCacheLayout){
            // The helper gets a title, a message and an OK label from resources, plus the action
            // object for that row. The cache, cookies and history rows differ only in these.
            DialogHelper.showConfirmDialog(activity, this.activity.getResources().getString(R.string.clear_cache), this.activity.getResources().getString(R.string.clear_chache_msg), this.activity.getResources().getString(R.string.ok), new ClearCacheAction(this));
        }
        if(v == this.clearCookiesLayout){
            DialogHelper.showConfirmDialog(activity, this.activity.getResources().getString(R.string.clear_cookies), this.activity.getResources().getString(R.string.clear_cookie_msg), this.activity.getResources().getString(R.string.ok), new ClearCookiesAction(this));
        }
        if(v == this.clearHistoryLayout){
            DialogHelper.showConfirmDialog(activity, this.activity.getResources().getString(R.string.clear_history), this.activity.getResources().getString(R.string.clear_history_msg), this.activity.getResources().getString(R.string.ok), new ClearHistoryListener(this));
        }
    }
    
    public static void clearHistory(MoreSettingsActivity activity){
        sg2.x0("history_list");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings);
        activity = this;
        languageNames = new String[]{getResources().getString(R.string.english),getResources().getString(R.string.hindi),getResources().getString(R.string.gujarati)};
        engineNames = new String[]{getResources().getString(R.string.google),getResources().getString(R.string.duckduckdo),getResources().getString(R.string.bing)};
        languageLayout = (LinearLayout)this.findViewById(R.id.ll_change_lang);
        languageText = (TextView) this.findViewById(R.id.tv_selected_language);
        searchEngineLayout = (LinearLayout)this.findViewById(R.id.ll_search_engine);
        engineText = (TextView) this.findViewById(R.id.tv_selected_engine);
        savePasswordSwitch = (Switch)this.findViewById(R.id.switch_compact_save_password);
        gallerySwitch = (Switch)this.findViewById(R.id.switch_compact_gallary);
        adsSwitch = (Switch)this.findViewById(R.id.switch_compact_block_ads);
        adsStatus = (TextView) this.findViewById(R.id.tv_on_off_bloack_ads);
        galleryStatus = (TextView) this.findViewById(R.id.tv_on_off_gallary);
        savePasswordStatus = (TextView) this.findViewById(R.id.tv_on_off_save_password);
        backButton = (ImageView)this.findViewById(R.id.img_back);
        clearCacheLayout = (LinearLayout) this.findViewById(R.id.clear_cache);
        clearCookiesLayout = (LinearLayout) this.findViewById(R.id.clear_cookies);
        clearHistoryLayout = (LinearLayout) findViewById(R.id.clear_history);
        languageLayout.setOnClickListener(this);
        searchEngineLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        clearCookiesLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        String lan = sg2.R("selected_language","en");
        // Codes map to indexes in languageNames order: en to 0, hi to 1, gu to 2. Any other code
        // leaves selectedLanguageIndex at 0 and languageText unchanged.
        for(int i = 0; i < languageNames.length; i++){
            if(lan.equals("en")){
                selectedLanguageIndex = 0;
                languageText.setText(languageNames[0]);
            }else if(lan.equals("gu")){
                selectedLanguageIndex = 2;
                languageText.setText(languageNames[2]);
            }else if(lan.equals("hi")){
                selectedLanguageIndex = 1;
                languageText.setText(languageNames[1]);
            }
        }
        // The value is compared with the localized engine names, and the localized google string
        // is passed as the second argument. A stored name equal to none of engineNames, such as
        // one saved under another app language, leaves the index at 0 and engineText unset.
        String savedEngine = sg2.R("selected_search_engine",this.getResources().getString(R.string.google));
        for(int i = 0; i < engineNames.length; i++){
            if(savedEngine.equals(engineNames[i])){
                selectedEngineIndex = i;
                engineText.setText(engineNames[i]);
            }
        }
        // Each switch's state is set before its listener is attached, so loading the state does
        // not fire the listener. The status text shows the on or off string to match.
        if(sg2.E("switch_sync_gallary",true)){
            gallerySwitch.setChecked(true);
            galleryStatus.setText(getResources().getString(R.string.on));
        }else{
            gallerySwitch.setChecked(false);
            galleryStatus.setText(getResources().getString(R.string.off));
        }
        gallerySwitch.setOnCheckedChangeListener(new SyncGalleryListener(this));
        if(sg2.E("switch_block_ads",true)){
            adsSwitch.setChecked(true);
            adsStatus.setText(getResources().getString(R.string.on));
        }else{
            adsSwitch.setChecked(false);
            adsStatus.setText(getResources().getString(R.string.off));
        }
        adsSwitch.setOnCheckedChangeListener(new AdsSwitchListener(this));
        if(sg2.E("switch_save_password",true)){
            savePasswordSwitch.setChecked(true);
            savePasswordStatus.setText(getResources().getString(R.string.on));
        }else{
            savePasswordSwitch.setChecked(false);
            savePasswordStatus.setText(getResources().getString(R.string.off));
        }
        savePasswordSwitch.setOnCheckedChangeListener(new PasswordSwitchListener(this));
    }
    
    /**
     * Deletes depth-first: every child of a directory first, then the directory itself. It returns
     * false at the first child that fails, leaving that child's remaining siblings and the parent
     * in place. It also returns false for null, or for a path that is neither a directory nor a
     * file, such as a missing one. For a directory holding sub/b.txt, b.txt goes before sub, and
     * the directory itself goes last.
     */
    public boolean deleteRecursive(File fileOrDirectory){
        if(fileOrDirectory != null && fileOrDirectory.isDirectory()){
            String[] children = fileOrDirectory.list();
            for(int i = 0; i < children.length; i++){
                if(!deleteRecursive(new File(fileOrDirectory, children[i]))){
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if(fileOrDirectory != null && fileOrDirectory.isFile()){
            return fileOrDirectory.delete();
        } else {
            return false;  
        }  
    }
}
