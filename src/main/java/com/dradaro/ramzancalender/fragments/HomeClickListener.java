package com.dradaro.ramzancalender.fragments;

import android.view.View;

public final class HomeClickListener implements View.OnClickListener {
    // Selects which fragment handler the click is forwarded to.
    public final int position;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Positions 0 to 2 each have their own handler. Any other value, negatives included, goes
        // to chooseDay, so one listener class can serve several views.
        switch (position) {
            case 0:
                HomeFragment.refresh(fragment, view);
                return;
            case 1:
                HomeFragment.changeLocation(fragment, view);
                return;
            case 2:
                HomeFragment.changeSect(fragment, view);
                return;
            default:
                HomeFragment.chooseDay(fragment, view);
                return;
        }
    }
}
