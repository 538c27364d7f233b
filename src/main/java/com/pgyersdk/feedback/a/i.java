/*
 * Touch listener for a press-and-hold control on panel m. When com.pgyersdk.f.l.d() returns false
 * it only shows a toast. Otherwise a press calls the panel's p(), and a release or cancel stamps s
 * with the current time, calls q(), and then acts on how long the press lasted.
 */
package com.pgyersdk.feedback.a;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.pgyersdk.PgyerProvider;

import java.util.Date;

class i
        implements android.view.View.OnTouchListener {

    final m a;

    i(m panel) {
        super();
        this.a = panel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!com.pgyersdk.f.l.d()) {
            Toast.makeText(PgyerProvider.a_4, com.pgyersdk.c.b.a(1074), Toast.LENGTH_SHORT).show();
        } else {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    a.p();
                    a.i.setText(com.pgyersdk.c.b.a(1073));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    a.s = (new Date()).getTime();
                    a.i.setText(com.pgyersdk.c.b.a(1072));
                    a.q();
                    // Presses where s minus r is under 1000 ms (e.g. 1500 − 800 = 700) clear q and
                    // show i instead of k_2. Longer ones swap that visibility and, when q is set,
                    // pass its absolute path and j's text to f.h.a.
                    if (a.s - a.r < 1000L) {
                        Toast.makeText(PgyerProvider.a_4, com.pgyersdk.c.b.a(1075), Toast.LENGTH_SHORT).show();
                        a.q = null;
                        a.i.setVisibility(View.VISIBLE);
                        a.k_2.setVisibility(View.GONE);
                    } else {
                        a.i.setVisibility(View.GONE);
                        a.k_2.setVisibility(View.VISIBLE);
                        if (a.q != null) {
                            com.pgyersdk.f.h.a("voicefile", a.q.getAbsolutePath());
                            com.pgyersdk.f.h.a("voiceTime", a.j.getText().toString());
                        }
                    }
                    m.access$5100(a, view);
                    break;
                case MotionEvent.ACTION_MOVE:
                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
