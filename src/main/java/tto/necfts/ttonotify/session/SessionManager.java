package tto.necfts.ttonotify.session;

import android.content.Context;
import android.content.SharedPreferences;

import tto.necfts.ttonotify.adapter.model.Staff;
import tto.necfts.ttonotify.entity.Store;

/**
 * Wraps the "Pref" preferences file; every setter commits synchronously, and getters return "" or
 * false for a key never written.
 */
public class SessionManager {
    SharedPreferences pref; //shared preference object
    //Editor for shared preference
    SharedPreferences.Editor editor;
    //Context
    Context _context;
    // SharedPreference file name
    private static final String PREF_NAME = "Pref";
    //Name of determine if user is logged in or not.
    public static final String KEY_STAFF = "staffcd";
    public static final String KEY_STAFF_NAME = "staffnm";
    public static final String KEY_STORE_ID = "storeId";
    public static final String KEY_STORE_NAME = "storenm";
    public static final String KEY_HOST = "hostName";
    public static final String KEY_SWITCH_NAME = "switchName";

    //Constructor
    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }
    //Create staff session
    public void createLoginSession(Staff staff){

        //Storing staff cd in pref
        editor.putString(KEY_STAFF, staff.getStaffcd());
        // storing name in pref
        editor.putString(KEY_STAFF_NAME, staff.getStaffnm());
        // commit changes
        editor.commit();
    }

    //User > logout
    public void logoutSession(){
        //Clearing staff data from Shared Preferences
        editor.remove(KEY_STAFF);
        // Only the staff keys are removed; store, host and switch values survive logout.
        editor.remove(KEY_STAFF_NAME);
        editor.commit();
    }

    public void setHostName(String hostName){
        // storing host in pref
        editor.putString(KEY_HOST, hostName);
        // commit changes
        editor.commit();
    }

    public void setKeySwitchName(boolean isOn){
        // storing switch in pref
        editor.putBoolean(KEY_SWITCH_NAME, isOn);
        // commit changes
        editor.commit();
    }

    /**
     * store must not be null; its id and name are written together in one commit.
     */
    public void setStore(Store store){
        // storing store id in pref
        editor.putString(KEY_STORE_ID, store.getStoreid());
        // storing store name in pref
        editor.putString(KEY_STORE_NAME, store.getStorename());
        // commit changes
        editor.commit();
    }

    public String getStaffCd(){
        return pref.getString(KEY_STAFF, "");
    }

    public String getStaffNm() {
        return pref.getString(KEY_STAFF_NAME, "");
    }

    public String getHostName() { return pref.getString(KEY_HOST, ""); }

    public String getStoreId() { return pref.getString(KEY_STORE_ID, ""); }

    public String getStoreNm() { return pref.getString(KEY_STORE_NAME, ""); }

    /**
     * Returns false when the switch has never been set.
     */
    public Boolean getKeySwitchName() { return pref.getBoolean(KEY_SWITCH_NAME, false); }
}
