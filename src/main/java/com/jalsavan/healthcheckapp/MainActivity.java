/*
 * Single host activity that keeps one instance of most top level fragments and swaps them inside
 * R.id.fragment_content, with bottom navigation selection handled by MainNavigationListener.
 * onCreate publishes the activity through the static instance field that other classes read. It
 * then wires navigation, requests the messaging token, asks for the notification permission on
 * Android 13 and later, shows the index fragment and installs the back press handler. indexShown
 * is cleared whenever a screen is opened under the navigation_other item.
 */
package com.jalsavan.healthcheckapp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.about.fragment.AboutInfoFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountInfoFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountLoginFragment;
import com.jalsavan.healthcheckapp.donation.fragment.DonationOptionFragment;
import com.jalsavan.healthcheckapp.feedback.fragment.FeedbackOptionFragment;
import com.jalsavan.healthcheckapp.healthpackage.fragment.HealthPackageListFragment;
import com.jalsavan.healthcheckapp.healthreport.fragment.HealthReportListFragment;
import com.jalsavan.healthcheckapp.log.Logger;
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalAppointmentMainFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRecordListFragment;
import com.jalsavan.healthcheckapp.news.fragment.NewsListFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

public class MainActivity extends AppCompatActivity {
   /**
    * Assigned in onCreate. HomeNavClickListener and the exit dialog read it, so they only work
    * once onCreate has run.
    */
   public static MainActivity instance;
   /**
    * Starts true because onCreate shows the index fragment. It is set false by showAccountLogin
    * and by the home shortcuts that open screens under navigation_other.
    */
   public boolean indexShown = true;
   public BottomNavigationView bottomNav = null;
   /**
    * These fragments are created once with the activity and reused on every switch, while the
    * consent list and the login screen are created anew each time.
    */
   public final IndexFragment indexFragment = new IndexFragment();
   public final MedicalAppointmentMainFragment appointmentFragment = new MedicalAppointmentMainFragment();
   public final MedicalRecordListFragment recordFragment = new MedicalRecordListFragment();
   public final HealthPackageListFragment packageFragment = new HealthPackageListFragment();
   public final HealthReportListFragment reportFragment = new HealthReportListFragment();
   public final DonationOptionFragment donationFragment = new DonationOptionFragment();
   public final AboutInfoFragment aboutFragment = new AboutInfoFragment();
   public final FeedbackOptionFragment feedbackFragment = new FeedbackOptionFragment();
   public final NewsListFragment newsFragment = new NewsListFragment();
   public final AccountInfoFragment accountFragment = new AccountInfoFragment();
   public final ActivityResultLauncher permissionLauncher;

   /**
    * registerForActivityResult must be called before the activity reaches the started state, which
    * is why it runs in the constructor. The only result handling is logging whether the permission
    * was granted.
    */
   public MainActivity() {
      // Registers the launcher used to request the notification permission
      ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
      ActivityResultCallback<Boolean> resultCallback = isGranted -> Logger.log("POST_NOTIFICATIONS granted: " + isGranted);
      permissionLauncher = registerForActivityResult(contract, resultCallback);
   }

   public final void showAccountLogin() {
      this.indexShown = false;
      // The navigation item is selected first, and then the content is replaced with a fresh login
      // fragment tagged ACCOUNT_LOGIN, without a back stack entry.
      this.bottomNav.setSelectedItemId(R.id.navigation_other);
      FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
      trans.replace(R.id.fragment_content, new AccountLoginFragment(), "ACCOUNT_LOGIN");
      trans.commit();
   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      // Every touch hides the soft keyboard when some view has focus, and the event is then
      // dispatched as usual. Nothing is consumed here.
      View view = this.getCurrentFocus();
      if (view != null) {
         InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }

      return super.dispatchTouchEvent(event);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // instance is set before the listeners that may read MainActivity.instance are created.
      instance = this;
      this.setContentView(R.layout.activity_main);
      this.bottomNav = this.findViewById(R.id.bottom_navigation);
      MainNavigationListener listener = new MainNavigationListener(this);
      this.bottomNav.setOnItemSelectedListener(listener);
      // A second MainNavigationListener is registered, this time as the completion listener of the
      // messaging token task.
      FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new MainNavigationListener(this));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
         // The rationale result is not used, and the permission launcher starts either way.
         this.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
         this.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
      }

      FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
      // The index fragment is placed with replace and a null tag and is not added to the back
      // stack. With no back stack entries, a back press from here reaches the exit confirmation.
      trans.replace(R.id.fragment_content, this.indexFragment, null);
      trans.commit();
      MainBackPressedCallback callback = new MainBackPressedCallback(this);
      // Registered with this activity as lifecycle owner, so the callback only receives back
      // presses while the activity is at least started.
      this.getOnBackPressedDispatcher().addCallback(this, callback);
   }

   /**
    * Selects the navigation_index item in the bottom navigation, leaving the resulting screen
    * change to the navigation listener.
    */
   public final void selectServiceTab() {
      this.bottomNav.setSelectedItemId(R.id.navigation_index);
   }
}
