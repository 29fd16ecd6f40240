package com.jalsavan.healthcheckapp;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalAppointmentMainFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRecordListFragment;
import com.jalsavan.healthcheckapp.news.fragment.NewsListFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;

/**
 * The single main screen; it holds one reusable instance of each top level fragment and exposes
 * itself through a static field for listeners.
 */
public class MainActivity extends AppCompatActivity {
   /**
    * Set in onCreate; listeners reach the activity through this, so it points at the most recently
    * created instance.
    */
   public static MainActivity instance;
   public boolean indexShown = true;
   public BottomNavigationView bottomNav = null;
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

   public MainActivity() {
      // Registers the launcher used to request the notification permission
      ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
      androidx.work.c_2 resultCallback = new androidx.work.c_2(4);
      // Each launcher needs a unique registry key, taken from an incrementing counter.
      String key = "activity_rq#" + u.getAndIncrement();
      permissionLauncher = v.e(key, this, contract, resultCallback);
   }

   public final void showAccountLogin() {
      // Cleared because the login screen replaces the index in the container.
      this.indexShown = false;
      this.bottomNav.setSelectedItemId(2131231379);
      FragmentTransaction trans = this.v().d();
      trans.h(2131231090, new AccountLoginFragment(), "ACCOUNT_LOGIN");
      trans.d();
   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      View view = this.getCurrentFocus();
      // Any touch hides the soft keyboard while a view has focus; the event is still passed on
      // normally.
      if (view != null) {
         InputMethodManager imm = (InputMethodManager)this.getSystemService("input_method");
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }

      return super.dispatchTouchEvent(event);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      instance = this;
      this.setContentView(2131427357);
      this.bottomNav = this.findViewById(2131231181);
      MainNavigationListener listener = new MainNavigationListener(this);
      this.bottomNav.setOnItemSelectedListener(listener);
      Store store = FirebaseMessaging.l;
      FirebaseMessaging instance;
      // Obtains the messaging instance under the class lock so concurrent callers share one
      // instance.
      synchronized(FirebaseMessaging.class) {
         instance = FirebaseMessaging.getInstance(FirebaseApp.b());
      }

      FirebaseInstanceIdInternal iid = instance.b;
      Object task;
      // The token comes from the instance ID service when present, otherwise it is fetched on the
      // messaging executor and delivered through the task.
      if (iid != null) {
         task = iid.c();
      } else {
         TaskCompletionSource source = new TaskCompletionSource();
         com.google.firebase.messaging.c_2 proxy = new com.google.firebase.messaging.c_2(instance, 1, source);
         instance.h.execute(proxy);
         task = source.a;
      }

      Task token = (Task)task;
      token.b(new MainNavigationListener(this));
      // The notification permission exists only from API 33, so older versions never request it;
      // it is requested only while not yet granted.
      if (Build.VERSION.SDK_INT >= 33 && ContextCompat.a(this, "android.permission.POST_NOTIFICATIONS") != 0) {
         this.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
         this.permissionLauncher.a("android.permission.POST_NOTIFICATIONS");
      }

      // The index is placed without a back stack entry so Back from here reaches the exit prompt.
      FragmentTransaction trans = this.v().d();
      trans.h(2131231090, this.indexFragment, null);
      trans.d();
      MainActivity$1 callback = new MainActivity$1(this);
      // Registers the back handler tied to this activity's lifecycle.
      this.d().a(this, callback);
   }

   public final void selectReportTab() {
      this.bottomNav.setSelectedItemId(2131231376);
   }
}
