/*
 * Opens the health-package and news screens from the other tab's menu dialog and checks what their
 * lists show and what a tap opens. menu picks the dialog row by its title string. list waits until
 * the named list has laid out rows, so tests read children and click positions only after the data
 * has arrived.
 */
package com.jalsavan.healthcheckapp.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.AppTestCase;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.WebViewActivity;
import com.jalsavan.healthcheckapp.healthpackage.fragment.HealthPackageFragment;
import com.jalsavan.healthcheckapp.healthpackage.fragment.HealthPackageListFragment;
import com.jalsavan.healthcheckapp.news.fragment.NewsListFragment;

import org.junit.Test;

import java.util.Arrays;

public class PackageNewsTest extends AppTestCase {
    /** Opens a row of the "other" tab's menu dialog by its title. */
    private void menu(int title) {
        activity.findViewById(R.id.navigation_other).performClick();
        idle();
        CharSequence[] rows = shadowOf(alert()).getItems();
        // The title is matched against the dialog's items, so the row's position in the menu does
        // not have to be fixed.
        shadowOf(alert()).clickOnItem(Arrays.asList(rows).indexOf(activity.getString(title)));
        idle();
    }

    private ListView list(int id) {
        ListView list = shown().getView().findViewById(id);
        // Children appear only once the adapter is filled and laid out, so child and click
        // positions are valid only after this wait.
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void aPackageShowsItsCategoriesAndATapOpensTheChosenOne() {
        menu(R.string.menu_health_package);
        waitForShown(HealthPackageListFragment.class);
        // Position 1 is the package whose name and price are asserted next.
        shadowOf(list(R.id.package_list)).performItemClick(1);
        HealthPackageFragment shown = waitForShown(HealthPackageFragment.class);
        assertEquals("全方位健康檢查", ((TextView) shown.getView().findViewById(R.id.package_name)).getText().toString());
        assertEquals("NT$ 12,800", ((TextView) shown.getView().findViewById(R.id.package_price)).getText().toString());

        ListView categories = list(R.id.category_list);
        shadowOf(categories).performItemClick(2);
        idle();
        // Tapping category 2 makes it the selected index, which expands its item list while
        // category 1 stays collapsed.
        assertEquals(2, shown.adapter.selectedIndex);
        TextView items = categories.getChildAt(2).findViewById(R.id.category_items);
        assertEquals(View.VISIBLE, items.getVisibility());
        // The category's items are shown one per line.
        assertEquals("胸部 X 光\n腹部超音波", items.getText().toString());
        assertEquals(View.GONE, categories.getChildAt(1).findViewById(R.id.category_items).getVisibility());
    }

    @Test
    public void aNewsItemOpensItsPageInTheWebView() {
        menu(R.string.menu_news);
        waitForShown(NewsListFragment.class);
        ListView news = list(R.id.news_list);
        assertEquals("流感疫苗開放預約接種", ((TextView) news.getChildAt(1).findViewById(R.id.news_title)).getText().toString());
        shadowOf(news).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The chosen item's page address travels to the web view activity as the url extra.
        assertEquals("http://localhost:18089/news/2", started.getStringExtra("url"));
    }
}
