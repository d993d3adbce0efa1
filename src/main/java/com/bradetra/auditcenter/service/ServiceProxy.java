/*
 * Thin client for the server's user endpoints: each method POSTs its request object to a fixed
 * path through RestHelper and casts the result to the expected response class. Any exception,
 * including a failed cast, is logged and swallowed, so each method returns null on failure and
 * callers must check for it.
 */
package com.bradetra.auditcenter.service;

import android.util.Log;

import com.bradetra.auditcenter.models.UserLogin;

public class ServiceProxy {

	/**
	 * One RestHelper instance is shared by all calls made through this proxy.
	 */
	RestHelper proxy = new RestHelper();

	public LoginServiceResponse callForLoginService(UserLogin data){
		LoginServiceResponse response = null;
		try{
			String serviceUri = "/User/Login";
			response = (LoginServiceResponse)proxy.callRestService(serviceUri, "POST", data, LoginServiceResponse.class);
		}
		catch(Exception e){
			// String.valueOf turns a null exception message into the text "null"; the log tag is
			// empty.
			Log.e("",String.valueOf(e.getMessage()));
		}
		return response;
	}

	public ServiceResponse submitData(SubmitHandloomRequest request){
		ServiceResponse response = null;
		try{
			String serviceUri = "/User/SubmitHandloom";
			// Both submit-style endpoints need only the base ServiceResponse, not a subclass.
			response = (ServiceResponse)proxy.callRestService(serviceUri, "POST", request, ServiceResponse.class);
		}
		catch(Exception e){
			Log.e("",String.valueOf(e.getMessage()));
		}
		return response;
	}
	
	public GetDistrictsResponse getDistrictsData(GetDistrictsRequest request){
		GetDistrictsResponse response = null;
		try{
			String serviceUri = "/User/GetDistrictInformation";
			response = (GetDistrictsResponse)proxy.callRestService(serviceUri, "POST", request, GetDistrictsResponse.class);
		}
		catch(Exception e){
			Log.e("",String.valueOf(e.getMessage()));
		}
		return response;		
	}

	public GetloomIfoResponse getLoomInfo(GetLoomInformationRequest request){
		GetloomIfoResponse response = null;
		try{
			String serviceUri = "/User/GetLoomInformation";
			response = (GetloomIfoResponse)proxy.callRestService(serviceUri, "POST", request, GetloomIfoResponse.class);
		}
		catch(Exception e){
			Log.e("",String.valueOf(e.getMessage()));
		}
		return response;		
	}
	
	public ServiceResponse submitLoomPhotos(SubmitLoomPhotosRequest request){
		ServiceResponse response = null;
		try{
			String serviceUri = "/User/SubmitLoomPhotos";
			response = (ServiceResponse)proxy.callRestService(serviceUri, "POST", request, ServiceResponse.class);
		}
		catch(Exception e){
			Log.e("",String.valueOf(e.getMessage()));
		}
		return response;
	}
	
	public ServiceResponse submitLoomPhoto(SubmitLoomPhotoRequest request){
		ServiceResponse response = null;
		try{
			String serviceUri = "/User/SubmitLoomPhoto";
			response = (ServiceResponse)proxy.callRestService(serviceUri, "POST", request, ServiceResponse.class);
		}
		catch(Exception e){
			Log.e("",String.valueOf(e.getMessage()));
		}
		return response;
	}
	
}
