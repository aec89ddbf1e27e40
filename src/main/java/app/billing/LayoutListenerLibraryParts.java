package app.billing;

// Library roles and dead branches moved out of LayoutListener.java (lines kept unchanged; this file is not compiled).

import app.popup.CascadePopup;
import app.popup.PopupEntry;
import app.popup.SimplePopup;

import android.view.View;


import androidx.appcompat.widget.R0_2;

import java.util.ArrayList;

            case 1:
                CascadePopup popup = (CascadePopup) this.target;
                ArrayList arrayList = popup.entries;
                if (popup.isShowing()) {
                    // Acts only when entries exist and the first entry's window.y is false. With
                    // no entries, nothing happens.
                    if (arrayList.size() > 0 && !((PopupEntry) arrayList.get(0)).window.y) {
                        View view = popup.anchor;
                        // A missing or hidden anchor dismisses the popup. Otherwise g() runs on
                        // every entry's window.
                        if (view == null || !view.isShown()) {
                            popup.dismiss();
                            return;
                        } else {
                            int size = arrayList.size();
                            for (int i = 0; i < size; i++) {
                                ((PopupEntry) arrayList.get(i)).window.g();
                            }
                            return;
                        }
                    }
                    return;
                }
                return;

                SimplePopup simplePopup = (SimplePopup) this.target;
                R0_2 window = simplePopup.window;
                // Same rule for the single window: a missing or hidden anchor dismisses, otherwise
                // g() runs.
                if (simplePopup.isShowing() && !window.y) {
                    View view = simplePopup.anchor;
                    if (view == null || !view.isShown()) {
                        simplePopup.dismiss();
                        return;
                    } else {
                        window.g();
                        return;
                    }
                }

