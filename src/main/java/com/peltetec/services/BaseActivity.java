/*
 * Gives every screen that extends it two things: the saved language is applied before the screen
 * builds its views, and a shared options menu shows items according to the concrete screen class.
 */
package com.peltetec.services;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.peltetec.services.administration.preferences.Preferences;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecLanguageBuilder;
import com.peltetec.utilities.UserSession;

import java.util.Locale;

/**
 * Base of the app's screens: it applies the saved language and holds the options menu (language,
 * preferences and logout; the last two only in Menu, which handles logout itself).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences hold the language, so they are opened before anything reads them.
        UserSession.initConfig(this);
        // The locale is set on the resources before super.onCreate and before any subclass
        // inflates a layout, so strings loaded afterwards come from the chosen language.
        Configuration configuration = getResources().getConfiguration();
        // getLang is read only after initConfig, because the language is stored in the preferences
        // that initConfig opens.
        configuration.setLocale(new Locale(UserSession.getLang()));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_options, menu);
        // Preferences go into Menu's frame and logout ends Menu's session, so other screens hide them.
        boolean isMenu = getClass() == Menu.class;
        menu.findItem(R.id.menu_opt_preferences).setVisible(isMenu);
        menu.findItem(R.id.menu_opt_logout).setVisible(isMenu);
        // Returning true always shows the menu, with language available on every screen.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items with no case here, logout among them, get the parent's result, so a subclass
        // override that checks first can handle them.
        switch (menuItem.getItemId()) {
            case R.id.menu_opt_language:
                new PeltetecLanguageBuilder(this).create().show();
                return true;
            case R.id.menu_opt_preferences:
                // Preferences opens through nextFragment over whatever fragment Menu is showing,
                // instead of replacing the screen.
                BaseFragment.nextFragment(getSupportFragmentManager(), new Preferences());
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
