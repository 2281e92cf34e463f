package com.dradaro.ramzancalender.fragments;

import android.view.View;

public final class GetSectClickListener implements View.OnClickListener {
    // Selects which fragment handler the click is forwarded to.
    public final int position;
    public final GetSectFragment fragment;

    public GetSectClickListener(GetSectFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only positions 0 and 1 have their own handlers. Any other value, negatives included,
        // falls to changeLocation, so adding a case takes that position away from it.
        switch (position) {
            case 0:
                GetSectFragment.chooseHanafi(fragment, view);
                return;
            case 1:
                GetSectFragment.chooseJafria(fragment, view);
                return;
            default:
                GetSectFragment.changeLocation(fragment, view);
                return;
        }
    }
}
