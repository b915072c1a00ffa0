/*
 * Holds a signed-in account's token and profile, built from a JSON response by getAccountModel and
 * stored through LitePal since it extends DataSupport. copyFrom overwrites every field of one
 * instance with another's, including id and password, which the parser never fills. The remaining
 * methods are plain getters and setters over the private fields.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class AccountModel extends DataSupport
{

    /**
     * Returns null for a null or empty string, and also when the text is not a JSON object,
     * because the exception is only printed. Absent text keys become an empty string: explicitly
     * for the fields given a default, and through the one-argument optString for isAdmin,
     * isCreator, phone, email, tag, name, photo and mHeadPortrait.
     */
    public static AccountModel getAccountModel(String s)
    {
        AccountModel accountmodel;
        if(TextUtils.isEmpty(s))
            accountmodel = null;
        else
        {
            // Reset before parsing so that a JSONException from the constructor below leaves the
            // result null instead of a half-built model; no later step in the block throws
            // JSONException.
            accountmodel = null;
            try
            {
                JSONObject jsonobject = new JSONObject(s);
                accountmodel = new AccountModel();
                accountmodel.access_token = jsonobject.optString("access_token", "");
                accountmodel.mUserId = jsonobject.optString("Id", "");
                accountmodel.expires = jsonobject.optString(".expires", "");
                // expires_in is the only numeric field read from the JSON, and a missing or
                // non-numeric value gives -1. expires and issued stay as raw strings read from
                // keys that start with a dot.
                accountmodel.expires_in = jsonobject.optLong("expires_in", -1L);
                accountmodel.issued = jsonobject.optString(".issued", "");
                accountmodel.token_type = jsonobject.optString("token_type", "");
                // URLDecoder.decode turns '+' into a space and decodes %-escapes. A malformed
                // escape throws IllegalArgumentException, which is not a JSONException and so
                // leaves this method.
                accountmodel.userName = URLDecoder.decode(jsonobject.optString("userName", ""));
                // Falls back to the capitalised "UserName" key when "userName" is absent or empty,
                // e.g. {"UserName":"li"} gives userName "li".
                if("".equals(accountmodel.userName))
                    accountmodel.userName = URLDecoder.decode(jsonobject.optString("UserName", ""));
                accountmodel.userGroup = URLDecoder.decode(jsonobject.optString("GroupName", ""));
                accountmodel.isAdmin = jsonobject.optString("IsAdmin");
                accountmodel.isCreator = jsonobject.optString("IsCreator");
                accountmodel.phone = jsonobject.optString("PhoneNumber");
                accountmodel.email = URLDecoder.decode(jsonobject.optString("Email"));
                accountmodel.tag = jsonobject.optString("Tags");
                accountmodel.name = URLDecoder.decode(jsonobject.optString("Name"));
                accountmodel.photo = jsonobject.optString("HeadPortrait");
                accountmodel.mHeadPortrait = jsonobject.optString("mHeadPortrait");
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        return accountmodel;
    }

    /**
     * Copies field by field, so this object keeps its own identity while taking on all of the
     * other's values, id and password included. A null argument throws NullPointerException.
     */
    public void copyFrom(AccountModel accountmodel)
    {
        access_token = accountmodel.access_token;
        expires = accountmodel.expires;
        expires_in = accountmodel.expires_in;
        id = accountmodel.id;
        mUserId = accountmodel.mUserId;
        issued = accountmodel.issued;
        password = accountmodel.password;
        token_type = accountmodel.token_type;
        userName = accountmodel.userName;
        userGroup = accountmodel.userGroup;
        isAdmin = accountmodel.isAdmin;
        isCreator = accountmodel.isCreator;
        phone = accountmodel.phone;
        email = accountmodel.email;
        name = accountmodel.name;
        tag = accountmodel.tag;
        photo = accountmodel.photo;
        mHeadPortrait = accountmodel.mHeadPortrait;
    }

    public String getAccess_token()
    {
        return access_token;
    }

    public String getEmail()
    {
        return email;
    }

    public String getExpires()
    {
        return expires;
    }

    public long getExpires_in()
    {
        return expires_in;
    }

    public long getId()
    {
        return id;
    }

    public String getIsAdmin()
    {
        return isAdmin;
    }

    public String getIsCreator()
    {
        return isCreator;
    }

    public String getIssued()
    {
        return issued;
    }

    public String getName()
    {
        return name;
    }

    public String getPassword()
    {
        return password;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getPhoto()
    {
        return photo;
    }

    public String getTag()
    {
        return tag;
    }

    public String getToken_type()
    {
        return token_type;
    }

    public String getUserGroup()
    {
        return userGroup;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getmHeadPortrait()
    {
        return mHeadPortrait;
    }

    public String getmUserId()
    {
        return mUserId;
    }

    public void setAccess_token(String s)
    {
        access_token = s;
    }

    public void setEmail(String s)
    {
        email = s;
    }

    public void setExpires(String s)
    {
        expires = s;
    }

    public void setExpires_in(long l)
    {
        expires_in = l;
    }

    public void setId(long l)
    {
        id = l;
    }

    public void setIsAdmin(String s)
    {
        isAdmin = s;
    }

    public void setIsCreator(String s)
    {
        isCreator = s;
    }

    public void setIssued(String s)
    {
        issued = s;
    }

    public void setName(String s)
    {
        name = s;
    }

    public void setPassword(String s)
    {
        password = s;
    }

    public void setPhone(String s)
    {
        phone = s;
    }

    public void setPhoto(String s)
    {
        photo = s;
    }

    public void setTag(String s)
    {
        tag = s;
    }

    public void setToken_type(String s)
    {
        token_type = s;
    }

    public void setUserGroup(String s)
    {
        userGroup = s;
    }

    public void setUserName(String s)
    {
        userName = s;
    }

    public void setmHeadPortrait(String s)
    {
        mHeadPortrait = s;
    }

    public void setmUserId(String s)
    {
        mUserId = s;
    }

    private String access_token;
    private String email;
    private String expires;
    private long expires_in;
    /**
     * Never set by getAccountModel, so a parsed model keeps 0 here until setId or copyFrom assigns
     * it.
     */
    private long id;
    private String isAdmin;
    private String isCreator;
    private String issued;
    private String mHeadPortrait;
    private String mUserId;
    private String name;
    /**
     * Likewise never parsed; it gets a value only through setPassword or copyFrom.
     */
    private String password;
    private String phone;
    private String photo;
    private String tag;
    private String token_type;
    private String userGroup;
    private String userName;
}
