/*
 * Provides blocking HTTP calls for login, registration, phone-number checks and the category list,
 * for activities that extend this class. Each call builds a parameter map, sends it through
 * WebDataManager and parses the reply envelope with Gson into the shared resultJsonSimpleData
 * field. getErrorMessage and getRequestStatus read that field, so call them after the request they
 * describe; they reflect only the most recent parse. errorCode is the fallback status when no
 * envelope was parsed; once it becomes JSON_ERROR it keeps that value for later calls on the same
 * activity. Login and registration share parseUser, which also hands the user's sk to Passport on
 * success.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.Activity;

import android.support.v4.app.FragmentActivity;

import cn.dalmevia.android.downloader.utils.Logs;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.Data.Server.ResultJsonArrayData;
import com.draremex.Data.Server.ResultJsonObjectData;
import com.draremex.Data.Server.ResultJsonSimpleData;
import com.draremex.Data.Server.StatusCode;
import com.draremex.Data.Server.Security.Passport;
import com.draremex.Data.Server.UrlGenerator;
import com.draremex.app.Data.User.UserData;
import com.draremex.app.Data.Video.CategoryData;
import com.garvador.java.WebDataManager.WebDataManager;

import io.vov.vitamio.utils.Log;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseRequestActivity extends FragmentActivity {

   
    /**
     * Last envelope parsed by any request here; a request that fails before parsing leaves the
     * previous value in place.
     */
    private ResultJsonSimpleData resultJsonSimpleData;
    /**
     * Starts as NET_ERROR, so before any reply arrives getRequestStatus reports a network error.
     */
    protected int errorCode = StatusCode.NET_ERROR;
    private static final String TAG = "request";
    
    /**
     * get requst lient error message
     * @return the requst lient error message
     */
    public String getErrorMessage(){
        // With no parsed envelope (no request yet, empty reply or bad JSON), the fixed fallback
        // text is returned.
        if(resultJsonSimpleData != null){
            return resultJsonSimpleData.getM();
        }else {
            return "GetData Error!"; 
        }
    }
    
    /**
     * get the requst status,if the status is 1,it is suceess.else the request error occur
     * if the value is -1 , it means it is not request data ,and than return the default value '-1'
     * @return the requst status
     */
    public int getRequestStatus(){
        if(resultJsonSimpleData != null){
            return resultJsonSimpleData.getStatus();
        }else {
            // Used when the envelope is null: NET_ERROR by default, or JSON_ERROR after a parse
            // failure.
            return errorCode;
        }
    }
    
    /**
     * Posts the credentials and returns the parsed user, or null on an empty reply, bad JSON or a
     * non-SUCCESS status; check getRequestStatus afterwards to tell these apart.
     */
    public UserData userLogin(String userId,String password){
        String postUrl = 
                "http://api.draremex.com/customer/login.do";
        Logs.d("user login "+ userId);
        HashMap<String ,String> regHashMap = new HashMap<String, String>();
        regHashMap.put("user", userId);
        // The single-argument URLEncoder.encode uses the platform default charset.
        regHashMap.put("password",URLEncoder.encode(password));
        
        // Runs before the token is added and before getPostParam, so whatever it contributes to
        // regHashMap is part of what is posted.
        DraremexWebDataManager.getBaseParams(regHashMap);
        
        regHashMap.put("token", Passport.getDeviceId(this));
        
        // The map is replaced by getPostParam's result, so every parameter must be added before
        // this line.
        regHashMap = UrlGenerator.getPostParam(regHashMap);
        StringBuffer stringBuffer = WebDataManager.writeContentFromPost(postUrl, regHashMap);
        UserData user = null;
        if(stringBuffer.length() > 0){
            Logs.d("user login data length:"  + stringBuffer.length());
            user = parseUser(stringBuffer);
        }else{
            Logs.d("user login error");
        }
        return user;
    }    

    /**
     * Parses in two passes: first the envelope as ResultJsonObjectData, then, only on SUCCESS with
     * non-null data, that data's string form as UserData.
     */
    private UserData parseUser(StringBuffer stringBuffer) {
        Gson gson = new Gson();
        try {
            resultJsonSimpleData = gson.fromJson(stringBuffer.toString(), ResultJsonObjectData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Clearing the envelope makes getRequestStatus fall back to errorCode, which is now
            // JSON_ERROR.
            resultJsonSimpleData = null;
            errorCode = StatusCode.JSON_ERROR;
        }
        UserData user = null;
        if(resultJsonSimpleData != null && resultJsonSimpleData.getStatus() == StatusCode.SUCCESS){
            if(((ResultJsonObjectData) resultJsonSimpleData).getData() != null){
                user = gson.fromJson(((ResultJsonObjectData) resultJsonSimpleData).getData().toString(), UserData.class); 
                Passport.setPassport(user.getSk());
            }
        
        }
        if(user != null){
            Logs.d("parse user data:"  + user.getNickName());
        }
        return user;
    }   
    
    /**
     * 
     * @param phoneNo
     * @param isSend 是否是用来发送验证码，如果用来判断手机是否有注册，则是false；
     * @return
     */
    public String checkPhoneNo(String phoneNo,boolean isSend){
      String getUrl = "http://api.draremex.com/sms/CheckPhoneNoValid.do?";
       
 
      HashMap<String,String> getUserInfoHashMap = new HashMap<String, String>();

      getUserInfoHashMap.put("mobile",phoneNo);
      // isSend true sends isCheck "0"; false sends "1".
      if(isSend){
          getUserInfoHashMap.put("isCheck", "0");
      }else {
          getUserInfoHashMap.put("isCheck", "1");
      }

      getUrl += UrlGenerator.getGetUrl(getUserInfoHashMap);
      
      StringBuffer stringBuffer;
      String[] codeArray;
      try {
          stringBuffer = WebDataManager.readContentFromGet(getUrl);
          if(stringBuffer.length() > 0){
              Gson gson = new Gson();
              resultJsonSimpleData = gson.fromJson(stringBuffer.toString(), ResultJsonObjectData.class);
              if(resultJsonSimpleData != null && resultJsonSimpleData.getStatus() == StatusCode.SUCCESS){
                  // The data's string form must hold exactly one colon; for example, {"k":"42"}
                  // splits into {"k" and "42"}, and stripping quotes and braces yields 42. Any
                  // other shape returns null even though the status is SUCCESS.
                  String codeString = ((ResultJsonObjectData) resultJsonSimpleData).getData().toString();
                  Log.d(TAG, codeString+"");
                  codeArray = codeString.split(":");
                  if(codeArray.length == 2){
                    return codeArray[1].replace("\"", "").replace("}", "");
                  }
              }
          }
      } catch (IOException e) {
          e.printStackTrace();
      } catch (JsonSyntaxException e) {
          e.printStackTrace();
          errorCode = StatusCode.JSON_ERROR;
      }
        return null;
    }
    
    /**
     * Returns null on an empty reply, an I/O or JSON failure, or a non-SUCCESS status.
     */
    public ArrayList<CategoryData> getCategoryDatas(){
        ArrayList<CategoryData> categoryDatas = null;
        String getUrl = "http://api.draremex.com/category/get.do?";
        HashMap<String,String> regHashMap = new HashMap<String, String>();       
        // The map is empty, so only what getGetUrl produces for no parameters is appended.
        getUrl += UrlGenerator.getGetUrl(regHashMap);
        StringBuffer stringBuffer;
        try {
            stringBuffer = WebDataManager.readContentFromGet(getUrl);
            if(stringBuffer.length() > 0){
                Gson gson = new Gson();
                resultJsonSimpleData = gson.fromJson(stringBuffer.toString(), ResultJsonArrayData.class);
                if(resultJsonSimpleData.getStatus() == StatusCode.SUCCESS){
                    // A TypeToken is needed because a plain class literal cannot carry the List
                    // element type; Gson builds an ArrayList for a List target, which the cast
                    // relies on.
                    Type gsonType = 
                            new TypeToken<List<CategoryData>>(){}.getType();
                     categoryDatas = (ArrayList<CategoryData>) gson.fromJson(((ResultJsonArrayData)resultJsonSimpleData).getData().toString(), gsonType);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            errorCode = StatusCode.JSON_ERROR;
        }
        return categoryDatas;
    }
    
    /**
     * Same flow as userLogin, but it sends mobile and categoryId (as a decimal string) and also
     * ends in parseUser.
     */
    public UserData userReg(String phoneNo ,String password,int categoryId){
        String postUrl = 
                "http://api.draremex.com/customer/reg.do";
        HashMap<String ,String> regHashMap = new HashMap<String, String>();
        regHashMap.put("mobile", phoneNo);
        regHashMap.put("password", URLEncoder.encode(password));
        regHashMap.put("categoryId", categoryId+"");
        
        DraremexWebDataManager.getBaseParams(regHashMap);
        
        regHashMap.put("token", Passport.getDeviceId(this));
        
        regHashMap = UrlGenerator.getPostParam(regHashMap);
        StringBuffer stringBuffer = WebDataManager.writeContentFromPost(postUrl, regHashMap);
        
        UserData user = null;
        if(stringBuffer.length() > 0){
            user = parseUser(stringBuffer);
        }
       return user;
    }
}
