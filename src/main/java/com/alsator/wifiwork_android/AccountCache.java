/*
 * Keeps one shared, in-memory list of AccountModel objects and the currently selected account,
 * reached through getInstance. New accounts go to the front of the list and updated accounts are
 * moved there, so index 0 holds the most recently added or updated one. addAccount and
 * updateAccount notify weakly held AccountListener objects. getAccessToken reads the current
 * account's token or falls back to the saved local token. None of the methods synchronize, so
 * callers share the list and listeners without locking.
 */
package com.alsator.wifiwork_android;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.util.DateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 缓存所有的账户
 */
public class AccountCache {
    static String TAG = "AccountCache";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static AccountCache INSTANCE = new AccountCache();

    /**
     * Raw list of AccountModel; it stays null until setAccounts with a non-empty list or
     * addAccount creates it, so readers check for null or use hasAccounts.
     */
    private List accounts;
    private boolean exited = false;
    /**
     * Held through WeakReference, so the cache does not keep listeners alive; a caller must keep
     * its own reference or it stops being notified once collected.
     */
    private List<WeakReference<AccountListener>> listeners = new LinkedList<>();
    private AccountModel currentAccount;

    private AccountCache() {
    }

    public static AccountCache getInstance() {
        return INSTANCE;
    }

    /**
     * Calls each listener whose reference is still live, in registration order; cleared references
     * are skipped but stay in the list.
     */
    private void notifyListeners(AccountModel account) {
        for (WeakReference<AccountListener> listenerWeakReference : listeners) {
            AccountListener listener = listenerWeakReference.get();
            if (listener != null) {
                listener.onAccountChanged(account);
            }
        }
    }

    private void ensureAccountList() {
        if (accounts == null) {
            accounts = new ArrayList();
        }
    }

    /**
     * Returns the first account with an equal user name, or null when userName is null, the list
     * is missing, or nothing matches.
     */
    public AccountModel findByUserName(String userName) {
        if (userName == null) {
            return null;
        }
        AccountModel account = null;
        if (accounts != null) {
            for (Object obj : accounts) {
                AccountModel tmp = (AccountModel) obj;
                if (tmp.getUserName().equals(userName)) {
                    account = tmp;
                    break;
                }
            }
        }

        return account;
    }

    //返回token
    public String getAccessToken() {
        // Falls back to WifiWorkApplication.prefs, which is assigned in the application's
        // onCreate.
        if (currentAccount != null) {
            return currentAccount.getAccess_token();
        } else {
            String token = WifiWorkApplication.prefs.getLocalToken();
            return token;
        }
    }

    /**
     * The removal happens after the loop, so the list is not changed while it is iterated;
     * listeners are not notified.
     */
    public void removeAccount(long id) {
        if (!hasAccounts()) {
            return;
        }
        AccountModel account = null;
        for (Object obj : accounts) {
            AccountModel tmp = (AccountModel) obj;
            if (tmp.getId() == id) {
                account = tmp;
                break;
            }
        }
        if (account != null) {
            accounts.remove(account);
        }
    }

    /**
     * 更新JPush Account Tags
     */
    public void updateJPushTags(Context context) {
        List accounts = getAccounts();
        if (accounts == null) {
            return;
        }
        // A HashSet drops duplicates, so two accounts with the same user id give one tag.
        Set<String> tags = new HashSet<>();
        for (Object account : accounts) {
            String value = String.valueOf(((AccountModel) account).getmUserId());
            // Every hyphen becomes an underscore, e.g. -5 becomes _5.
            value = value.replace("-", "_");
            tags.add(value);
        }

        Set<String> previousTags = JPushInterface.filterValidTags(tags);
        // Tags are sent only when JPush's filter leaves at least one; TagResultCallback just logs
        // the outcome.
        if (previousTags != null && previousTags.size() != 0) {
            JPushInterface.setTags(context, previousTags, new TagResultCallback(AccountCache.this));
        }

    }

    public void addListener(AccountListener listener) {
        if (listener != null) {
            listeners.add(new WeakReference(listener));
        }
    }

    public void setCurrentAccount(AccountModel account) {
        currentAccount = account;
    }

    /**
     * Null or empty input is ignored, so this cannot clear the cache; otherwise the cached list's
     * contents are replaced by the given elements in their order.
     */
    public void setAccounts(List accounts) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }

        ensureAccountList();
        this.accounts.clear();
        this.accounts.addAll(accounts);
    }

    public void setExited(boolean flag) {
        exited = flag;
    }

    /**
     * Matches by identity; breaking right after remove stops the for-each from advancing the
     * LinkedList iterator, which would throw ConcurrentModificationException.
     */
    public void removeListener(AccountListener accountListener) {
        if (accountListener != null) {
            for (Object obj : listeners) {
                WeakReference ref = (WeakReference) obj;
                AccountListener listener = (AccountListener) ref.get();
                if (listener == accountListener) {
                    listeners.remove(ref);
                    break;
                }
            }
        }
    }

    /**
     * Copies the new values into the cached object with the same user name, so existing references
     * see them, then moves it to the front. Listeners get the passed account even when no name
     * matched, but nothing happens when the cache is empty.
     */
    public void updateAccount(AccountModel account) {
        if (!hasAccounts()) {
            return;
        }
        AccountModel tAccount = null;
        for (Object obj : accounts) {
            AccountModel tmp = (AccountModel) obj;
            if (tmp.getUserName().equals(account.getUserName())) {
                tAccount = tmp;
                tAccount.copyFrom(account);
                int previousIndex = accounts.lastIndexOf(tAccount);
                // Index 0 is already the front. With [A, B, C] and an update for B, index 1 is
                // removed and reinserted at 0, giving [B, A, C]; the break below is needed because
                // the list changed inside the for-each.
                if (previousIndex > 0 && previousIndex < accounts.size()) {
                    AccountModel removeAccount = (AccountModel) accounts.remove(previousIndex);
                    accounts.add(0, removeAccount);
                }
                break;
            }
        }

        notifyListeners(account);
    }

    /**
     * TextUtils.equals is null-safe, so a null userName matches an account whose user name is
     * null.
     */
    public boolean hasAccount(String userName) {
        boolean flag = false;
        if (hasAccounts()) {
            Iterator iterator = accounts.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                AccountModel tAccountModel = (AccountModel) iterator.next();
                if (TextUtils.equals(userName, tAccountModel.getUserName())) {
                    flag = true;
                    break;
                }
            } while (true);
        }

        return flag;
    }

    public AccountModel getCurrentAccount() {
        return currentAccount;
    }

    public void addAccount(AccountModel account) {
        if (account == null) {
            return;
        }
        ensureAccountList();
        // Inserting at index 0 keeps the newest account first; no check is made for an existing
        // user name.
        accounts.add(0, account);
        notifyListeners(account);
    }

    /**
     * Returns true when the cache is empty or no account has this name. The loop has no break, so
     * the last match decides.
     */
    public boolean isTokenExpired(String userName) {
        if (!hasAccounts()) {
            return true;
        }
        AccountModel currentAccount = null;
        for (Object obj : accounts) {
            AccountModel account = (AccountModel) obj;
            if (account.getUserName().equals(userName)) {
                currentAccount = account;
            }
        }

        if (currentAccount == null) {
            return true;
        }

        return DateUtil.isExpired(currentAccount.getIssued(), currentAccount.getExpires_in());
    }

    /**
     * Returns the live internal list, or null before it exists.
     */
    public List getAccounts() {
        return accounts;
    }

    public boolean hasAccounts() {
        return accounts != null && !accounts.isEmpty();
    }


    public boolean isExited() {
        return exited;
    }
}
