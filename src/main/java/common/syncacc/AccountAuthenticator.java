/*
 * Account authenticator that AuthenticatorService hands to the Android account framework. It keeps
 * no state, and each of its seven overridden operations returns null whatever its arguments, so a
 * caller gets no result Bundle, label or token from it.
 */
package common.syncacc;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public class AccountAuthenticator extends AbstractAccountAuthenticator{
    /**
     * Only forwards the context to AbstractAccountAuthenticator, which builds the binder that
     * AuthenticatorService returns from onBind.
     */
    public  AccountAuthenticator(Context context){
        super(context);
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String s, String s1, String[] strings, Bundle bundle) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
        return null;
    }



    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String s) {
        // Returns null for any token type, so no label is supplied.
        return null;
    }



    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strings) {
        return null;
    }



    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) {
        return null;
    }
}
