package com.veldafen.smp.lawcase;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldafen.smp.AppTestRunner;
import com.veldafen.smp.R;
import com.veldafen.smp.Ui;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.widget.pulltorefrsh.PtrRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CaseListTest {

    @Test
    public void probe() {
        Ui.grantAll();
        Ui.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mTabCase).performClick();
        PtrRecycleView list = main.findViewById(R.id.mPtrRecycleView);
        RecyclerView rows = (RecyclerView) list.getChildAt(0);
        Ui.await("cases", () -> rows.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        System.err.println("PROBE children " + rows.getChildCount() + " refreshing " + list.isRefreshing());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.err.println("PROBE row " + ((TextView) row.findViewById(R.id.tv_name)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.tv_status)).getText());
        }
    }
}
