/*
 * Checks runtime permissions for an activity and, when one is missing, either starts a system
 * permission request or shows a dialog, leaving the outcome to later user action. Both checks
 * return true only when every requested permission is already granted, so a false result means the
 * caller must not go ahead yet. The multi-permission check keeps a flag in PreferencesUtil. With
 * that flag, the first request without a rationale goes to the system prompt, and later ones go to
 * a dialog.
 */
package com.zoho.assist.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PermissionUtil {
	
	static PermissionUtil permissionUtil = null;
	
	
	public static boolean checkForPermission(final AppCompatActivity activity, String permission, int requestCode){
		if(activity.checkSelfPermission( permission ) != PackageManager.PERMISSION_GRANTED){
			boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
			// With a rationale due, a dialog replaces the system prompt: allow opens this app's
			// details screen in system settings with request code 100, and deny only shows a
			// toast.
			if(shouldShowRequestPermissionRationale){
	    		try {
					ShowDialog.getAlertDialogWithActions(activity,ConstantStrings.PERMISSION_TITLE,ConstantStrings.PERMISSION_MSG, ConstantStrings.GENERAL_ALLOW,ConstantStrings.GENERAL_DENY,new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
						    intent.setData(uri);
						    activity.startActivityForResult(intent, 100);
						    
						}
					}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//Dismiss
							GeneralUtils.showToast(activity, ConstantStrings.PERMISSION_NOT_GRANTED_TOAST);
						}
					}).show();
				} catch (Exception e) {
					Log.e(getLocalClassName(),"RDS Core Exception", e);
				}
	    	}
			else {
				ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
			}

			// False in both branches, since the permission is still not granted when this returns.
			return false;
		}
		return true;
	}


	public static Boolean checkForPermissionsAndDoAction(AppCompatActivity activity, ArrayList<String> permissions,int requestCode) {
		// Keyed by permission, so a name listed twice is checked and requested once, and denied
		// names come out in map order rather than list order.
		HashMap<String,Integer> permissionResults = new HashMap<>();

		for(int i=0;i<permissions.size();i++) {
			int permissionResult = activity.checkSelfPermission(permissions.get(i));
			permissionResults.put(permissions.get(i), permissionResult);
		}

		ArrayList<String> deniedPermissions = new ArrayList<>();

		for(Map.Entry<String,Integer> entry:permissionResults.entrySet()) {
			int permissionResult = entry.getValue();

			if(permissionResult != PackageManager.PERMISSION_GRANTED)
				deniedPermissions.add(entry.getKey());
		}

		if(!deniedPermissions.isEmpty()) {
			// Reached only when something was denied, so the list is non-empty and get(0) exists.
			boolean shouldShowAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions.get(0));

			if(shouldShowAsk) {
				ActivityCompat.requestPermissions( activity, deniedPermissions.toArray(new String[0]),
						requestCode);
			}
			else {
				if(PreferencesUtil.isPermissionAsked(activity)) {
					try {
						ShowDialog.showPermissionDialog(activity,false).show();
					}
					catch (Exception e) {
						Log.e(getLocalClassName(), "RDS Core Exception", e);
					}
				}
				else {
					// The flag is saved before the request, so it stays set even if the user
					// dismisses the prompt.
					PreferencesUtil.setPermissionAsked(activity,true);
					ActivityCompat.requestPermissions( activity, deniedPermissions.toArray(new String[0]),
							requestCode);
				}
			}

			return false;
		}

		return true;

	}

	private static String getLocalClassName() {
		return PermissionUtil.class.getSimpleName();
	}
}
