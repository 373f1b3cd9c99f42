/*
 * Holds the signed-in user's profile in memory, copied field by field from the UserT row that
 * CallCenterDatabase.getUser() returns. getInstance keeps one shared static instance. It builds
 * that instance on first use and rebuilds it whenever the stored one has no userId.
 * getFreshInstance always rebuilds it from the database, and setUserDetails refreshes an existing
 * object in place. Two getters substitute defaults for empty values, and logout marks this app's
 * login-track row as unverified.
 */
package common.utils;

import android.content.Context;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.LoginTrackT;
import common.db.tables.UserT;

public class Singleton {
	/**
	 * The shared instance read and replaced by getInstance and getFreshInstance; being public and
	 * non-final, other code can also assign it directly.
	 */
	public static Singleton singleton;
	/**
	 * Starts at 0 so isVerifiedMobile reports false until a row supplies a positive value.
	 */
	private Integer isVerified = 0;
	private Context context;
	/**
	 * userId is the field getInstance checks: while it is null, each getInstance call rebuilds the
	 * object from the database.
	 */
	private String userRole,userId=null,mobileNumber=null,displayName,designation,senderName,projectId,ownerName,profilePic,ownerId=null,isActive,countryCode,userPwd,isVirtual,isUcUser,isAuditor,userPoints;

	/**
	 * Singleton Constructor
	 * 
	 * @param context
	 */
	public Singleton(Context context, UserT userDAO) {

		this.context = context;
		// With a null row only the context is kept, every profile field stays null and isVerified
		// stays 0, so getInstance will rebuild on its next call.
		if (userDAO == null)
			return;

		senderName = userDAO.getSenderName();
		isVerified = userDAO.getIsVerified();
		userId = userDAO.getUserId();

		displayName = userDAO.getDisplayName();
		mobileNumber = userDAO.getMobileNumber();
		ownerId = userDAO.getOwnerId();
		projectId = userDAO.getProjectId();
		designation = userDAO.getDesignation();
		ownerName = userDAO.getOwnerName();
		userRole = userDAO.getUserRole();
		isActive = userDAO.getIsActive();
		profilePic = userDAO.getProfilePic();
		countryCode = userDAO.getCountryCode();
		userPwd = userDAO.getUserPwd();
		isVirtual = userDAO.getIsVirtual();
		isUcUser = userDAO.getIsUcUser();
		isAuditor=userDAO.getIsAuditor();
		userPoints = userDAO.getUserPoints();

	}
	
	/**
	 * Singleton Constructor
	 * 
	 * @param userDAO
	 */
	public Singleton(UserT userDAO) {

		// This constructor leaves context null, and logout calls context.getPackageName(), so
		// logout needs an instance made through the Context constructor.
		if (userDAO == null)
			return;
		senderName = userDAO.getSenderName();
		isVerified = userDAO.getIsVerified();
		userId = userDAO.getUserId();

		displayName = userDAO.getDisplayName();
		mobileNumber = userDAO.getMobileNumber();
		ownerId = userDAO.getOwnerId();
		profilePic = userDAO.getProfilePic();
		projectId = userDAO.getProjectId();
		designation = userDAO.getDesignation();
		ownerName = userDAO.getOwnerName();
		userRole = userDAO.getUserRole();
		isActive = userDAO.getIsActive();
		countryCode = userDAO.getCountryCode();
		userPwd = userDAO.getUserPwd();
		isVirtual = userDAO.getIsVirtual();
		isUcUser = userDAO.getIsUcUser();
		userPoints = userDAO.getUserPoints();

	}

	public static Singleton getInstance(Context context) {
		// Rebuilding on a null userId covers an instance made before any user row existed, e.g.
		// before login: once the row exists, the next call replaces the empty instance.
		if (singleton == null  || singleton.userId ==null )
			singleton = new Singleton(context, CallCenterDatabase.getInstance(context).getUser());

		return singleton;
	}
	
	public static Singleton getFreshInstance(Context context) {
			// Replaces the shared instance unconditionally, so values changed through setters on
			// the old object are discarded.
			singleton = new Singleton(context, CallCenterDatabase.getInstance(context).getUser());

		return singleton;
	}

	public void setUserDetails(UserT userDAO) {
		// A null row leaves all current values untouched; otherwise each profile field is
		// overwritten, including with nulls the row holds.
		if (userDAO == null)
			return;
		senderName = userDAO.getSenderName();
		isVerified = userDAO.getIsVerified();
		userId = userDAO.getUserId();

		displayName = userDAO.getDisplayName();
		mobileNumber = userDAO.getMobileNumber();
		ownerId = userDAO.getOwnerId();
		ownerName = userDAO.getOwnerName();
		projectId = userDAO.getProjectId();
		designation = userDAO.getDesignation();
		userRole = userDAO.getUserRole();
		isActive = userDAO.getIsActive();
		profilePic = userDAO.getProfilePic();
		
		countryCode = userDAO.getCountryCode();
		userPwd = userDAO.getUserPwd();
		isVirtual = userDAO.getIsVirtual();
		isUcUser = userDAO.getIsUcUser();
		isAuditor=userDAO.getIsAuditor();
		userPoints = userDAO.getUserPoints();
	}

	

	public String getIsAuditor() {
		return isAuditor;
	}

	public void setIsAuditor(String isAuditor) {
		this.isAuditor = isAuditor;
	}

	public String getIsUcUser() {
		return isUcUser;
	}

	public void setIsUcUser(String isUcUser) {
		this.isUcUser = isUcUser;
	}

	public String getIsVirtual() {
		return isVirtual;
	}

	public void setIsVirtual(String isVirtual) {
		this.isVirtual = isVirtual;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public Integer getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(Integer isVerified) {
		this.isVerified = isVerified;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	

	public String getUserPoints() {
		return userPoints;
	}

	public void setUserPoints(String userPoints) {
		this.userPoints = userPoints;
	}

	public String getDesignation() {
		// Empty or missing designation, as judged by MyUtilities.hasValue, is returned as "---".
		return !MyUtilities.hasValue(designation) ? "---": designation;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getCountryCode() {
	    // Falls back to "IN" when no country code is stored.
	    return	!MyUtilities.hasValue(countryCode) ? "IN": countryCode;
	}
	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public boolean isVerifiedMobile() {
		// null and 0 count as unverified; any positive number counts as verified.
		return (isVerified != null && isVerified > 0);
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
	
	public boolean isActive() {
		// Only the stored string "1" counts as active; null, "0" or any other text returns false.
		return MyUtilities.hasValue(isActive) && isActive.equalsIgnoreCase("1") ?	 true : false;
		 
	}

	
	private void clear() {
		// Dropping the static reference makes the next getInstance build a new object from the
		// database.
		singleton = null;

	}

	public void logout() {
		
		try {
			
			 LoginTrackT p = new  LoginTrackT();
			 p.setPackageName(context.getPackageName());
			 p.setIsVerified(0); 
		     // Only packageName and isVerified are set on the row object, and the where clause
		     // matches rows by this app's package name; the in-memory instance keeps its values.
		     CallCenterDatabase.getInstance(context).update(ProviderContract.ContentUris2.LOGIN_TRACK, p, false, "packageName ='"+p.getPackageName()+ "'");
		        
			
		} catch (Exception e) {
			// Database errors are printed and swallowed, so the caller gets no signal that the
			// update failed.
			e.printStackTrace();
		}
		
	}
	
	
}
