/*
 * Hosts the signed-in main screen: a navigation drawer of buttons that swap fragments in one
 * container, plus session-timeout and push-notification checks. onCreate picks the first fragment
 * from an optional list of class names in the intent, or from whether the session is verified.
 * initElements wires every drawer button to onClick, which routes through display. A drawer choice
 * is stored as a pending runnable by firstFragment and run by the drawer toggle only after the
 * drawer has closed. A 15-minute handler timer, restarted on each interaction, marks the session
 * expired, and the next interaction or restart then resets the session.
 */
package com.peltetec.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.peltetec.CLXAPI.model.Notification;
import com.peltetec.services.administration.notifications.NotificationConfiguration;
import com.peltetec.services.administration.password.ChangePassword;
import com.peltetec.services.administration.recipientsAdministration.Recipients;
import com.peltetec.services.information.accountsummary.Summary;
import com.peltetec.services.information.clientinfo.ClientInformation;
import com.peltetec.services.information.levelInfo.LevelInfo;
import com.peltetec.services.information.locations.MapAtm;
import com.peltetec.services.information.rewards.RewardFragment;
import com.peltetec.services.information.transactions.Transactions;
import com.peltetec.services.methods.ControllerActivatePushNotification;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerRewards;
import com.peltetec.services.methods.ControllerSearchConfiguration;
import com.peltetec.services.transactions.loadFounds.TypeLoadFounds;
import com.peltetec.services.transactions.payCreditCard.PayCreditCard;
import com.peltetec.services.transactions.recharges.TopUps;
import com.peltetec.services.transactions.servicePayment.ServicePay;
import com.peltetec.services.transactions.transferences.TransferType;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.OpenFingerPrint;
import com.peltetec.utilities.PeltetecNotificationBuilder;
import com.peltetec.utilities.PeltetecProgressDialog;
import com.peltetec.utilities.PeltetecRequestCardBuilder;
import com.peltetec.utilities.UserSession;
import com.peltetec.utilities.mFireBaseMessaging;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

public class Menu extends BaseActivity implements View.OnClickListener {

	private ImageView imgMenuLogo;
	private Button btnMenuAccountSummary, btnMenuTransactions, btnMenuClientInformation, btnMenuRecipients;
	private Button btnMenuNotifications, btnMenuChangePassword, btnMenuLoadFounds; 
	private Button btnMenuServicePayment, btnMenuTransference, btnMenuTopups, btnMenuPayCreditCard ;

	private DrawerLayout drawerLayout;
	private ScrollView menuLayout;
	private SmoothActionBarDrawerToggle drawerToggle;
	/**
	 * Set and cleared by the drawer toggle callbacks; onBackPressed checks it first so an open
	 * drawer is closed before anything else happens.
	 */
	private boolean isFrameLayoutOpen = false;
	private CharSequence appTitle;
	/**
	 * Shared by all instances; reset to false in onCreate, and while true onRestart skips the
	 * session check.
	 */
	public static boolean isSharing; 

	/**
	 * Fallback close of the drawer, posted by firstFragment and cancelled once the drawer reports
	 * it has closed.
	 */
	private Handler closeHandler = new staticHandler();
	private Runnable closeCallback = new Runnable() {
		public void run() {
			drawerLayout.closeDrawer(menuLayout);
		}
	};

	PeltetecProgressDialog dialog;
	/**
	 * Fragment swap stored by firstFragment and run, then cleared, by the toggle's onDrawerClosed.
	 */
	Runnable mPendingRunnable;
	// Delay before the drawer is closed after choosing a fragment
	public static final long CLOSE_TIMEOUT = 4000;

	/** Tiempo después de 15 min cierra sesión **/
	public static final long DISCONNECT_TIMEOUT = 900000;

	private Handler disconnectHandler = new staticHandler();
	/**
	 * Runs DISCONNECT_TIMEOUT after the last reset; failures are reported through ControllerLog
	 * rather than thrown.
	 */
	private Runnable disconnectCallback = new Runnable() {
		public void run() {
			// Mark the session time as expired
			try {
				UserSession.setSessionTime(false);
			} catch (Exception e){
				ControllerLog.sendMessage(e);
			}
		}
	};

	Intent mServiceIntent;
	/**
	 * Linear scan with equals: an empty array yields false, and the first match ends the loop.
	 */
	boolean isInArray(String[] array, String valOne){
		boolean flag = false;
		for(String val : array){
			if(val.equals(valOne)){
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_menu);

		// Cleared on each create so a sharing flag left set by an earlier instance does not
		// suppress the session check.
		isSharing = false;
		mFireBaseMessaging.init();
		
		initElements();

		resetDisconnectTimer();
		
		// Entries are matched against Class.toString(), which is "class " followed by the fully
		// qualified name, so callers must pass names in that form.
		String[] fragmentArray = getIntent().getStringArrayExtra("Fragments");
		
		FragmentManager fragmentManager = getSupportFragmentManager();

        //If the activity has Fragments to open
		if (fragmentArray != null) {
			
			for (String str : fragmentArray)
				Log.e("errMenu", str);
			
			// Summary is the fallback when nothing matches; the else-if chain gives earlier
			// classes priority, so an array naming both Transactions and TopUps opens
			// Transactions.
			BaseFragment firstFragment = new Summary();
			if (isInArray(fragmentArray, Summary.class.toString()))
				firstFragment = new Summary();
			else if (isInArray(fragmentArray, Transactions.class.toString()))
				firstFragment = new Transactions();

			else if (isInArray(fragmentArray, ClientInformation.class.toString()))
				firstFragment = new ClientInformation();

			else if (isInArray(fragmentArray, Recipients.class.toString()))
				firstFragment = new Recipients();

			else if (isInArray(fragmentArray, NotificationConfiguration.class.toString()))
				firstFragment = new NotificationConfiguration();

			else if (isInArray(fragmentArray, ChangePassword.class.toString()))
				firstFragment = new ChangePassword();

			else if (isInArray(fragmentArray, LevelInfo.class.toString()))
				firstFragment = new LevelInfo();

			else if (isInArray(fragmentArray, MapAtm.class.toString()))
				firstFragment = new MapAtm();

			else if (isInArray(fragmentArray, TypeLoadFounds.class.toString()))
				firstFragment = new TypeLoadFounds();

			else if (isInArray(fragmentArray, ServicePay.class.toString()))
				firstFragment = new ServicePay();

			else if (isInArray(fragmentArray, TransferType.class.toString()))
				firstFragment = new TransferType();

			else if (isInArray(fragmentArray, TopUps.class.toString()))
				firstFragment = new TopUps();

			else if (isInArray(fragmentArray, PayCreditCard.class.toString()))
				firstFragment = new PayCreditCard();

			else if (isInArray(fragmentArray, RewardFragment.class.toString()))
				firstFragment = new RewardFragment();

			new ControllerRewards(this).execute();
			fragmentManager.beginTransaction().addToBackStack(firstFragment.getClass().getSimpleName()).replace(R.id.menu_frame_container, firstFragment).commit();

        //If the activity does not have to open Fragment
		} else if (savedInstanceState == null) {
			// After a password login, offers to enrol a fingerprint for the next logins.
			new OpenFingerPrint().init(getFragmentManager(), this, true);
			// Reached only on a fresh start, since on recreation the fragment manager restores its
			// own fragments. A verified session opens Summary, may show the card prompt, and
			// starts the rewards and configuration fetches.
			if (UserSession.Verified) {
				Fragment summaryFragment = new Summary();
				fragmentManager.beginTransaction().addToBackStack("Summary").replace(R.id.menu_frame_container, summaryFragment).commit();
				setTitle(getResources().getString(R.string.str_account_summary));

				if (UserSession.CardNotification) {
					PeltetecRequestCardBuilder cardBuilder = new PeltetecRequestCardBuilder(this, getSupportFragmentManager());
					cardBuilder.create().show();
				}
				new ControllerRewards(this).execute();
				new ControllerSearchConfiguration(this).execute();
			} else {
				// An unverified session gets these drawer entries and the logo disabled and is
				// held on ClientInformation.
				btnMenuAccountSummary.setEnabled(false);
				btnMenuChangePassword.setEnabled(false);
				btnMenuTransactions.setEnabled(false);
				btnMenuClientInformation.setEnabled(false);
				btnMenuRecipients.setEnabled(false);
				btnMenuNotifications.setEnabled(false);
				btnMenuLoadFounds.setEnabled(false);
				btnMenuServicePayment.setEnabled(false);
				btnMenuTopups.setEnabled(false);
				btnMenuTransference.setEnabled(false);
				imgMenuLogo.setEnabled(false);
				btnMenuPayCreditCard.setEnabled(false);

				Fragment summaryFragment = new ClientInformation();
				fragmentManager.beginTransaction().addToBackStack("ClientInformation").replace(R.id.menu_frame_container, summaryFragment).commit();
				setTitle(getResources().getString(R.string.str_client_information));
			}
		}
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Unless isSharing is set, a missing session or an expired session time stops the timer
		// and restarts the session; disconnectCallback only marks expiry and does not restart
		// anything itself.
		if (!isSharing &&
				(!UserSession.isSession() || !UserSession.isSessionTime())) {
			try {
				stopDisconnectTimer();
				UserSession.restartSession(this);
			} catch (Exception e){
				ControllerLog.sendMessage(e);
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Aligns the toggle's indicator with the restored drawer state. drawerToggle exists only
		// when initElements found an action bar, and this method, onConfigurationChanged and
		// onOptionsItemSelected all rely on that.
		drawerToggle.syncState();
	}

	@Override
	public void onBackPressed() {
		// count is read before any pop, so the check further down sees the stack size from before
		// this press. Order matters: an open drawer closes first, a stack of one or none asks to
		// log out, and only deeper stacks pop.
		int count = getSupportFragmentManager().getBackStackEntryCount();

		if (isFrameLayoutOpen) {            // If the menu frame is open, we close it if the user want to return
			drawerLayout.closeDrawers();      // close the menu frame
		} else if (count <= 1) {         // If the window should close
			logout();                           // close the window
		} else {
			getSupportFragmentManager().popBackStack();  // repopular fragment
		}

		// If the last slot in the fragment list is null and the stack was empty, Summary is
		// installed again. For example, count 0 shows the logout dialog and also puts Summary back
		// in the container.
		List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
		if (fragmentList != null)
			if (fragmentList.get(fragmentList.size() - 1) == null)
				if (count < 1) {
					getSupportFragmentManager().beginTransaction().addToBackStack("Summary").replace(R.id.menu_frame_container, new Summary()).commit();
					setTitle(getResources().getString(R.string.str_account_summary));;
				}
	}

	/**
	 * Every drawer button and the logo use this activity as their listener, so all clicks route by
	 * view id through display.
	 */
	public void onClick(View view) {
		display(view.getId());
	}

	/**
	 * Keeps the title in appTitle and shows it only when a support action bar exists.
	 */
	public void setTitle(CharSequence title) {
		appTitle = title;
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(appTitle);
		}
	}

	private void display(int id) {
		Fragment currentFragment = null;
		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> fragmentList = fragmentManager.getFragments();
		if (fragmentList != null) {
			// The loop keeps the last non-null entry, which is taken as the fragment currently
			// shown.
			for (int i = 0; i < fragmentList.size(); i++)
				try {
					if (fragmentList.get(i) != null) {
						currentFragment = fragmentList.get(i);
					}
				} catch (Exception e) {
					ControllerLog.sendMessage(e);
				}
		}
		// Summary.class is the default when no fragment is present.
		Class cFragment = Summary.class;
		if (currentFragment != null) {
			cFragment = currentFragment.getClass();
		}
		// Each case opens its fragment only when the shown one is of another class, so choosing
		// the current screen just closes the drawer. The logo shares the Account Summary case, and
		// unknown ids fall through to default.
		switch (id) {
			case R.id.imgMenuLogo:
			case R.id.btnMenuAccountSummary:
				if (!cFragment.equals(Summary.class))
					firstFragment(new Summary());
				break;

			case R.id.btnMenuRewards:
				if (!cFragment.equals(RewardFragment.class))
					firstFragment(new RewardFragment());
				break;

			case R.id.btnMenuTransactions:
				if (!cFragment.equals(Transactions.class))
					firstFragment(new Transactions());
				break;

			case R.id.btnMenuRecipients:
				if (!cFragment.equals(Recipients.class))
					firstFragment(new Recipients());
				break;

			case R.id.btnMenuNotifications:
				if (!cFragment.equals(NotificationConfiguration.class))
					firstFragment(new NotificationConfiguration());
				break;

			case R.id.btnMenuClientInformation:
				if (!cFragment.equals(ClientInformation.class))
					firstFragment(new ClientInformation());
				break;

			case R.id.btnMenuChangePassword:
				if (!cFragment.equals(ChangePassword.class))
					firstFragment(new ChangePassword());
				break;

			case R.id.btnMenuLoadFounds:
				if (!cFragment.equals(TypeLoadFounds.class))
					firstFragment(new TypeLoadFounds());
				break;

			case R.id.btnMenuTopups:
				if (!cFragment.equals(TopUps.class))
					firstFragment(new TopUps());
				break;

			case R.id.btnMenuTransference:
				if (!cFragment.equals(TransferType.class))
					firstFragment(new TransferType());
				break;

			case R.id.btnMenuPayCreditCard:
				if (!cFragment.equals(PayCreditCard.class))
					firstFragment(new PayCreditCard());
				break;

			case R.id.btnMenuServicePayment:
				if (!cFragment.equals(ServicePay.class))
					firstFragment(new ServicePay());
				break;

			default:
				break;

		}
		// Closing here triggers onDrawerClosed, which runs whatever firstFragment left pending.
		drawerLayout.closeDrawer(menuLayout);
	}

	/**
	 * Extends the standard toggle so that opening and closing update isFrameLayoutOpen and the
	 * options menu, and a pending fragment swap starts only once the drawer has fully closed.
	 */
	private class SmoothActionBarDrawerToggle extends ActionBarDrawerToggle {

		SmoothActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
			super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			super.onDrawerOpened(drawerView);

			isFrameLayoutOpen = true;
			invalidateOptionsMenu();
		}

		@Override
		public void onDrawerClosed(View view) {
			super.onDrawerClosed(view);

			isFrameLayoutOpen = false;
			invalidateOptionsMenu();

			// Run the pending fragment change once the drawer is closed
			if (mPendingRunnable != null) {
				// The runnable is posted to the main looper rather than run inline, then cleared
				// so a later close does not replay the same swap.
				Handler mHandler = new Handler(Looper.getMainLooper());
				mHandler.post(mPendingRunnable);
				mPendingRunnable = null;
			}
			// Removes the fallback close posted by firstFragment, since the drawer is already
			// shut.
			if(closeHandler != null) {
				closeHandler.removeCallbacks(closeCallback);
			}

		}

		@Override
		public void onDrawerStateChanged(int newState) {
			super.onDrawerStateChanged(newState);

		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// The soft keyboard is hidden before the toggle reacts to the home button.
			BaseFragment.hideKeyboard(Menu.this);
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Must run after setContentView, because every view is looked up by id. All drawer buttons
	 * share one font loaded from assets and use this activity as their click listener.
	 */
	private void initElements() {

		imgMenuLogo = (ImageView) findViewById(R.id.imgMenuLogo);
		drawerLayout = (DrawerLayout) findViewById(R.id.menu_drawer);
		menuLayout = (ScrollView) findViewById(R.id.menu_drawer_layout);
		btnMenuAccountSummary = (Button) findViewById(R.id.btnMenuAccountSummary);
		btnMenuTransactions = (Button) findViewById(R.id.btnMenuTransactions);
		btnMenuClientInformation = (Button) findViewById(R.id.btnMenuClientInformation);
		btnMenuRecipients = (Button) findViewById(R.id.btnMenuRecipients);
		btnMenuNotifications = (Button) findViewById(R.id.btnMenuNotifications);
		btnMenuChangePassword = (Button) findViewById(R.id.btnMenuChangePassword);
		btnMenuLoadFounds = (Button) findViewById(R.id.btnMenuLoadFounds);
		btnMenuServicePayment = (Button) findViewById(R.id.btnMenuServicePayment);
		btnMenuTransference = (Button) findViewById(R.id.btnMenuTransference);
		btnMenuTopups = (Button) findViewById(R.id.btnMenuTopups);
		btnMenuPayCreditCard = (Button) findViewById(R.id.btnMenuPayCreditCard);

		Typeface FONT = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBold.ttf");
		btnMenuAccountSummary.setTypeface(FONT);
		btnMenuTransactions.setTypeface(FONT);
		btnMenuClientInformation.setTypeface(FONT);
		btnMenuRecipients.setTypeface(FONT);
		btnMenuNotifications.setTypeface(FONT);
		btnMenuChangePassword.setTypeface(FONT);
		btnMenuLoadFounds.setTypeface(FONT);
		btnMenuServicePayment.setTypeface(FONT);
		btnMenuTransference.setTypeface(FONT);
		btnMenuTopups.setTypeface(FONT);
		btnMenuPayCreditCard.setTypeface(FONT);
		
		imgMenuLogo.setOnClickListener(this);
		btnMenuAccountSummary.setOnClickListener(this);
		btnMenuTransactions.setOnClickListener(this);
		btnMenuClientInformation.setOnClickListener(this);
		btnMenuRecipients.setOnClickListener(this);
		btnMenuNotifications.setOnClickListener(this);
		btnMenuChangePassword.setOnClickListener(this);
		btnMenuLoadFounds.setOnClickListener(this);
		btnMenuServicePayment.setOnClickListener(this);
		btnMenuTransference.setOnClickListener(this);
		btnMenuTopups.setOnClickListener(this);
		btnMenuPayCreditCard.setOnClickListener(this);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// A Toolbar built in code and not added to any layout here is handed to the toggle;
			// the drawer icon is shown through the action bar's home-as-up indicator.
			Toolbar mToolbar = new Toolbar(this);
			mToolbar.setNavigationIcon(R.drawable.fu_drawer);
			appTitle = getTitle();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			drawerToggle = new SmoothActionBarDrawerToggle(Menu.this, drawerLayout, mToolbar, R.string.app_name,
					R.string.app_name);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.fu_drawer);
			// Registering the toggle as drawer listener is what makes its open and close callbacks
			// fire.
			drawerLayout.addDrawerListener(drawerToggle);
		}
	}

	/**
	 * While the session allow flag is set, an empty stored device token shows the notification
	 * prompt, and any other token clears the flag and checks the device. Without the flag, the
	 * device check runs directly.
	 */
	public void checkNotification(Notification notification) {
		if (UserSession.isAllow()) {
			if (notification.getDeviceToken().equals(""))
				new PeltetecNotificationBuilder(this).create().show();
			else {
				UserSession.setAllownotif(false);
				setNotificationInThisDevice(notification);
			}
		} else
			setNotificationInThisDevice(notification);
	}

	private void setNotificationInThisDevice(Notification notification) {
		// Activation runs only when push is enabled, the stored token differs from this install's
		// current Firebase token, and the stored device equals
		// ControllerActivatePushNotification.getDevice(). For example, the same device with a
		// refreshed token triggers it, while another device does nothing.
		if (notification.isSendPush()) {
			String tokenDevice = FirebaseInstanceId.getInstance().getToken();
			if (!notification.getDeviceToken().equals(tokenDevice)) {
				if (notification.getDevice().equals(ControllerActivatePushNotification.getDevice()))
					new ControllerActivatePushNotification(this).execute();
			}
		}
	}

	public void setButtonNotification(Notification notification, boolean isSendPush) {
		FirebaseInstanceId.getInstance().getToken();
	}

	public void setButtonNotification(Notification notification) {
		setButtonNotification(notification, notification.isSendPush());
	}

	/**
	 * true adds the alert drawable at the right of the notifications button; false leaves only the
	 * left icon.
	 */
	public void setButtonNotificationIcon(boolean isOk) {
		if (isOk)
			btnMenuNotifications.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notification_small, 0, R.drawable.fu_alert, 0);
		else
			btnMenuNotifications.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notification_small, 0, 0, 0);
	}
	
	/**
	 * Does not swap at once. It builds the progress dialog, stores the swap as mPendingRunnable,
	 * overwriting any earlier choice, and posts a fallback close after CLOSE_TIMEOUT, 4 seconds.
	 */
	private void firstFragment(final Fragment fragment) {
		dialog = new PeltetecProgressDialog(this);
		// The fragment is replaced once the drawer has closed
		mPendingRunnable = new Runnable() {
			@Override 
			public void run() {
				FragmentManager fragmentManager = getSupportFragmentManager();
				// Popping everything, including the first entry, leaves the new fragment as the
				// only back-stack entry. Back from any drawer-chosen screen therefore sees a count
				// of one and opens the logout dialog.
				fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left).addToBackStack(fragment.getClass().getSimpleName()).replace(R.id.menu_frame_container, fragment).commit();
				dialog.dismiss();
			}
		};
		// Closes the drawer if it is still open 4000 ms later; onDrawerClosed cancels this post.
		closeHandler.postDelayed(closeCallback, CLOSE_TIMEOUT);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * The toggle gets the item first and consumes the home button; only otherwise are the logout
	 * item or the superclass consulted. Returns true when the item was handled.
	 */
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean isActionHandle = true;
		if (!drawerToggle.onOptionsItemSelected(menuItem)) {
			switch (menuItem.getItemId()) {

				case R.id.menu_opt_logout:
					logout();
					break;

				default:
					isActionHandle = super.onOptionsItemSelected(menuItem);
			}
		}
		return isActionHandle;
	}

	/**
	 * Asks for confirmation before ending the session; the negative button only dismisses the
	 * dialog.
	 */
	private void logout() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(getResources().getString(R.string.msg_logout));
		alertBuilder.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Stopping the timer first keeps disconnectCallback from firing after the
					// session has been restarted.
					stopDisconnectTimer();
					UserSession.restartSession(Menu.this);
				} catch (Exception e){
					ControllerLog.sendMessage(e);
				}
			}
		});
		alertBuilder.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertBuilder.create().show();
	}

	/**
	 * Reveals the rewards row with the drawer font and listener; does nothing when either view is
	 * missing from the layout.
	 */
	public void setRewards(){
		LinearLayout fieldMenuRewards = (LinearLayout) findViewById(R.id.fieldMenuRewards);
		Button btnMenuRewards = (Button) findViewById(R.id.btnMenuRewards);
		if(btnMenuRewards != null && fieldMenuRewards != null) {
			fieldMenuRewards.setVisibility(View.VISIBLE);
			Typeface FONT = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBold.ttf");
			btnMenuRewards.setTypeface(FONT);
			btnMenuRewards.setOnClickListener(this);
		}
	}

	/**
	 * A static nested class holds no implicit reference to the activity. Both handlers only post
	 * delayed runnables on the looper of the thread that created them.
	 */
	private static class staticHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	/**
	 * Removing before posting keeps at most one pending expiry, so each call restarts the full
	 * 15-minute countdown.
	 */
	public void resetDisconnectTimer(){
		disconnectHandler.removeCallbacks(disconnectCallback);
		disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
	}

	public void stopDisconnectTimer(){
		disconnectHandler.removeCallbacks(disconnectCallback);
	}

	@Override
	public void onUserInteraction(){
		resetDisconnectTimer();
		// disconnectCallback only marks the session time expired; the restart itself happens here,
		// on the first interaction after that.
		if(!UserSession.isSessionTime())
			try {
				//Se reinicia la sesión al interactuar con la app si el tiempo expiró
				UserSession.restartSession(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

}
