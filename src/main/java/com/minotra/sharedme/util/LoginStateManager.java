/*
 * Keeps one shared list of login listeners and keeps the current user in AppContext.user.
 * notifyLogin stores the user in AppContext.user before it calls any listener. addListener tells a
 * new listener the current state at once, so it does not have to wait for the next login or logout
 * event.
 */
package com.minotra.sharedme.util;

import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.User;

import java.util.ArrayList;

public class LoginStateManager {
    public interface LonginListener {
        void onLogin(User user);

        void onLogout();
    }

    private static LoginStateManager instance;

    ArrayList<LonginListener> listeners = new ArrayList<LonginListener>();

    private LoginStateManager() {
    }

    public static LoginStateManager getInstance() {
        if (instance == null) {
            instance = new LoginStateManager();
        }
        return instance;
    }

    /**
     * AppContext.user is set before the loop, so a listener that reads it inside onLogin already
     * sees the new user. Null entries in the list are skipped.
     */
    public void notifyLogin(User user) {
        AppContext.user = user;
        for (LonginListener listener : listeners) {
            if (listener != null) {
                listener.onLogin(user);
            }
        }
    }

    public void notifyLogOut() {
        for (LonginListener listener : listeners) {
            if (listener != null) {
                listener.onLogout();
            }
        }
    }

    /**
     * The current state is sent to the listener even when it is already registered, so adding the
     * same listener twice calls it twice but stores it only once. A null l throws a
     * NullPointerException at the callback.
     */
    public void addListener(LonginListener l) {
        if (AppContext.user != null) {
            l.onLogin(AppContext.user);
        } else {
            l.onLogout();
        }
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(LonginListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

}
