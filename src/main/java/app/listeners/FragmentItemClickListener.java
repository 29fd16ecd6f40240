/*
 * One list item click handler is shared by several fragments, and the int action decides both the
 * fragment type that the stored Fragment is cast to and what a tap does. Most actions read the
 * model at the tapped position from a list the fragment holds, build a detail fragment for it and
 * add it on top of R.id.fragment_content through the parent fragment manager. Each such fragment
 * is pushed on the back stack under the same name as its tag. Action 0 instead opens a consent
 * signing page or sends a PDF request, action 1 only marks a selection, and action 5 forwards the
 * position. If an action is paired with the wrong fragment type, the first cast throws
 * ClassCastException.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.consentform.fragment.ConsentFormListFragment;
import com.jalsavan.healthcheckapp.consentform.model.ConsentData;
import com.jalsavan.healthcheckapp.healthpackage.fragment.HealthPackageFragment;
import com.jalsavan.healthcheckapp.healthpackage.fragment.HealthPackageListFragment;
import com.jalsavan.healthcheckapp.healthpackage.model.PackageModel;
import com.jalsavan.healthcheckapp.healthpackage.view.PackageCategoryListAdapter;
import com.jalsavan.healthcheckapp.healthreport.fragment.HealthReportFragment;
import com.jalsavan.healthcheckapp.healthreport.fragment.HealthReportListFragment;
import com.jalsavan.healthcheckapp.healthreport.fragment.ReportStringArrayFactory;
import com.jalsavan.healthcheckapp.healthreport.fragment.ReportTextMapper;
import com.jalsavan.healthcheckapp.healthreport.fragment.RoomReportFragment;
import com.jalsavan.healthcheckapp.healthreport.model.HealthReportModel;
import com.jalsavan.healthcheckapp.healthreport.model.RoomReportModel;
import com.jalsavan.healthcheckapp.medical.record.fragment.BaseRecordItemFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalPathologyReport;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRecordFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRecordListFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRoomReportFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicationListFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.RecordMapperFunction;
import com.jalsavan.healthcheckapp.medical.record.fragment.StringArrayFactory;
import com.jalsavan.healthcheckapp.medical.record.model.MedicalRecordModel;
import com.jalsavan.healthcheckapp.medical.record.model.PendingTestModel;
import com.jalsavan.healthcheckapp.network.JalsaVanFileRequest;
import com.jalsavan.healthcheckapp.network.JalsaVanRequest;
import com.jalsavan.healthcheckapp.utils.MessageBox;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class FragmentItemClickListener implements AdapterView.OnItemClickListener
{
    public final Fragment fragment;
    /**
     * Selects the branch in onItemClick: 0 consent forms, 1 package category selection, 2 package
     * list, 3 report rooms, 4 report list, 5 pathology report position, 6 medical record rows, and
     * any other value the medical record list.
     */
    public final int action;

    public FragmentItemClickListener(int action, Fragment fragment)
    {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        switch (action) {
            case 0:
            {
                ConsentFormListFragment consentFragment = (ConsentFormListFragment) fragment;
                // Position indexes consentForms directly, so the adapter rows must match that list
                // one to one.
                ConsentData data = (ConsentData) consentFragment.consentForms.get(position);
                // In signature mode the signing page is opened in a browser, otherwise the PDF is requested
                if (consentFragment.unsigned) {
                    // The page is opened only while the fragment is attached; when getContext()
                    // returns null the tap does nothing.
                    if (consentFragment.getContext() != null) {
                        // The URL is the server_url string resource followed by "signature/" and
                        // the consent id, so consent id 42 gives the server URL with
                        // "signature/42" appended.
                        String url = consentFragment.getContext().getString(R.string.server_url) + "signature/" + data.getConsentId();
                        consentFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } else {
                    String consentId = data.getConsentId();
                    try {
                        // The loading dialog is shown before the request is built, so the catch
                        // below can dismiss it if building the JSON body throws.
                        consentFragment.loadingDialog.show("\u8b80\u53d6\u4e2d\uff0c\u8acb\u7a0d\u5019");
                        // The consent id goes both to the JalsaVanFileRequest constructor and into
                        // params.consentId, and the API path sits beside params in the body.
                        JalsaVanRequest request = new JalsaVanFileRequest(consentFragment.getContext(), consentId);
                        JSONObject body = new JSONObject();
                        JSONObject params = new JSONObject();
                        params.put("consentId", consentId);
                        body.put("path", "/ConsentForm/v1.0/getPdf");
                        body.put("params", params);
                        // The list fragment itself is handed to send along with the body.
                        request.send(body, consentFragment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a JSON failure the dialog is closed first, and then a message box
                        // titled with the fragment's title reports the error.
                        consentFragment.loadingDialog.dismiss();
                        MessageBox.show(consentFragment.getContext(), consentFragment.title, "\u767c\u751f\u672a\u77e5\u932f\u8aa4", null);
                    }
                }
                return;
            }
            case 1:
            {
                PackageCategoryListAdapter adapter = ((HealthPackageFragment) fragment).adapter;
                // Only the adapter's selected index changes. notifyDataSetChanged makes the list
                // redraw its rows, so the selection moves to the tapped position.
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
                return;
            }
            case 2:
            {
                HealthPackageListFragment listFragment = (HealthPackageListFragment) fragment;
                FragmentManager manager = listFragment.getParentFragmentManager();
                HealthPackageFragment packageFragment = new HealthPackageFragment();
                packageFragment.packageModel = (PackageModel) listFragment.packageList.get(position);
                FragmentTransaction transaction = manager.beginTransaction();
                // add, rather than replace, keeps the list fragment underneath, and addToBackStack
                // lets a back press pop the package view and return to the list.
                transaction.add(R.id.fragment_content, packageFragment, "HEALTH_PACKAGE");
                transaction.addToBackStack("HEALTH_PACKAGE");
                transaction.commit();
                return;
            }
            case 3:
            {
                HealthReportFragment reportFragment = (HealthReportFragment) fragment;
                FragmentManager manager = reportFragment.getParentFragmentManager();
                // Position indexes rooms directly, so the rows shown must match that list one to
                // one.
                RoomReportModel model = (RoomReportModel) reportFragment.rooms.get(position);
                String roomName = model.roomName;
                ArrayList entries = model.pathologyEntries;
                // Pathology reports are shown as a list of text entries
                if (roomName != null && roomName.equals("\u75c5\u7406\u5831\u544a") || !entries.isEmpty()) {
                    String[] contents = (String[]) entries.stream()
                            .map(new ReportTextMapper())
                            .toArray(new ReportStringArrayFactory());
                    Fragment pathologyFragment = new MedicalPathologyReport();
                    Bundle bundle = new Bundle();
                    // pContent is the argument key under which the pathology fragment receives its
                    // text lines.
                    bundle.putStringArray("pContent", contents);
                    pathologyFragment.setArguments(bundle);
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.fragment_content, pathologyFragment, "PATHOLOGY_REPORT");
                    transaction.addToBackStack("PATHOLOGY_REPORT");
                    transaction.commit();
                } else {
                    RoomReportFragment roomFragment = new RoomReportFragment();
                    // The room fragment receives its model by direct field assignment, not through
                    // an arguments Bundle.
                    roomFragment.roomReport = model;
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.fragment_content, roomFragment, "ROOM_REPORT");
                    transaction.addToBackStack("ROOM_REPORT");
                    transaction.commit();
                }
                return;
            }
            case 4:
            {
                HealthReportListFragment listFragment = (HealthReportListFragment) fragment;
                FragmentManager manager = listFragment.getParentFragmentManager();
                HealthReportFragment reportFragment = new HealthReportFragment();
                // The tapped report model is assigned straight to the new fragment's report field
                // before the transaction commits.
                reportFragment.report = (HealthReportModel) listFragment.reports.get(position);
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.fragment_content, reportFragment, "HEALTH_REPORT");
                transaction.addToBackStack("HEALTH_REPORT");
                transaction.commit();
                return;
            }
            case 5:
                // Handling of the tapped position is left to the static setPosition on the
                // pathology report fragment.
                MedicalPathologyReport.setPosition((MedicalPathologyReport) fragment, position);
                return;
            case 6:
            {
                MedicalRecordFragment recordFragment = (MedicalRecordFragment) fragment;
                // When medications exist, the first row is the medication list
                int index = !recordFragment.recordModel.medications.isEmpty() ? position - 1 : position;
                FragmentManager manager = recordFragment.getParentFragmentManager();
                // Row 0 is the medication list only when medications is non-empty. In that case
                // index would be -1, so this branch must be taken before roomReports is read.
                if (position == 0 && !recordFragment.recordModel.medications.isEmpty()) {
                    MedicationListFragment medicationFragment = new MedicationListFragment();
                    medicationFragment.items = recordFragment.recordModel.medications;
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.fragment_content, medicationFragment, "MEDICATION_LIST");
                    transaction.addToBackStack("MEDICATION_LIST");
                    transaction.commit();
                } else {
                    RoomReportModel model = (RoomReportModel) recordFragment.recordModel.roomReports.get(index);
                    // A room without pathology entries opens the medical room report. Otherwise
                    // its entries are mapped to strings with RecordMapperFunction(1) and shown in
                    // the same pathology fragment that action 3 uses.
                    if (model.pathologyEntries.isEmpty()) {
                        MedicalRoomReportFragment roomFragment = new MedicalRoomReportFragment();
                        roomFragment.report = model;
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.add(R.id.fragment_content, roomFragment, "MEDICAL_ROOM_REPORT");
                        transaction.addToBackStack("MEDICAL_ROOM_REPORT");
                        transaction.commit();
                    } else {
                        String[] contents = (String[]) model.pathologyEntries.stream()
                                .map(new RecordMapperFunction(1))
                                .toArray(new StringArrayFactory());
                        Fragment pathologyFragment = new MedicalPathologyReport();
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("pContent", contents);
                        pathologyFragment.setArguments(bundle);
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.add(R.id.fragment_content, pathologyFragment, "PATHOLOGY_REPORT");
                        transaction.addToBackStack("PATHOLOGY_REPORT");
                        transaction.commit();
                    }
                }
                return;
            }
            default:
            {
                MedicalRecordListFragment listFragment = (MedicalRecordListFragment) fragment;
                FragmentManager manager = listFragment.getParentFragmentManager();
                // listMode 0 lists medical records and 1 lists pending tests. Any other mode
                // ignores the tap.
                int listMode = listFragment.listMode;
                if (listMode == 0) {
                    MedicalRecordFragment recordFragment = new MedicalRecordFragment();
                    recordFragment.recordModel = (MedicalRecordModel) listFragment.recordList.get(position);
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.fragment_content, recordFragment, "MEDICAL_RECORD");
                    transaction.addToBackStack("MEDICAL_RECORD");
                    transaction.commit();
                } else if (listMode == 1) {
                    PendingTestModel model = (PendingTestModel) listFragment.pendingTests.get(position);
                    // A pending test whose test items are null opens nothing.
                    if (model.getTestItems() != null) {
                        // Passing new String[0] lets toArray allocate an array sized to the number
                        // of items.
                        String[] records = (String[]) model.getTestItems().toArray(new String[0]);
                        Fragment itemFragment = new BaseRecordItemFragment();
                        Bundle bundle = new Bundle();
                        // fragment-title and fragment-records are the argument keys read by the
                        // record item fragment, and the title is the escaped literal.
                        bundle.putString("fragment-title", "\u672a\u57f7\u884c\u6aa2\u9a57");
                        bundle.putStringArray("fragment-records", records);
                        itemFragment.setArguments(bundle);
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.add(R.id.fragment_content, itemFragment, "PENDING_TEST_RECORD");
                        transaction.addToBackStack("PENDING_TEST_RECORD");
                        transaction.commit();
                    }
                }
                return;
            }
        }
    }
}
