/*
 * Holds user-facing strings as public static constants. Most are looked up once, through
 * MyApplication.getContext().getString with a string resource id, while the class is being
 * initialized on first use; the rest are fixed English literals. Resource-backed values therefore
 * keep the locale in effect at that moment, and the application context must already be available,
 * since a null context would make the first getString throw and leave the class failing to
 * initialize. CONTENT holds seven guided-tour texts in a fixed order.
 */
package com.zoho.assist.util;

import com.zoho.assist.MyApplication;
import com.zoho.assist.R;

public class ConstantStrings {

	// Action Screen
	public static final String MISC_COPIED_TO_CLIPBOARD = MyApplication.getContext().getString(R.string.copied_to_clipboard);
	/**
	 * Every resource-backed field runs getString in textual order during class initialization, so
	 * a failure in any one of them leaves the whole class unusable.
	 */
	public static final String MISC_INVALID_EMAIL = MyApplication.getContext().getString(R.string.invalid_email);

	public static final String CONN_COMPUTER_LOST = MyApplication.getContext().getString(R.string.connection_lost_message);
	public static final String CONN_REBOOT_SUCCESS = MyApplication.getContext().getString(R.string.reboot_success);

	public static final String ACTION_CLOSE_SESSION_TITLE = MyApplication.getContext().getString(R.string.close_session_title);
	public static final String ACTION_CLOSE_SESSION_MSG = MyApplication.getContext().getString(R.string.close_session_message);

	// Toasts and message for FT
	public static final String FILE_TRANSFER_FAILED = MyApplication.getContext().getString(R.string.file_transfer_failed);

	public static final String SENDING_FILE = MyApplication.getContext().getString(R.string.file_transfer_sending);

	public static final String RECEIVING_FILE = MyApplication.getContext().getString(R.string.file_transfer_receiving);

	public static final String CALCULATING_ETA = MyApplication.getContext().getString(R.string.file_transfer_calculating_eta);

	/**
	 * CALCULATING_ETA and ESTIMATED_TIME come from separate file_transfer resources and are stored
	 * as read, with no formatting applied here.
	 */
	public static final String ESTIMATED_TIME = MyApplication.getContext().getString(R.string.file_transfer_estimated_time_remaining);

	// Run As Service
	public static final String RUN_AS_SERVICE_NEEDED = MyApplication.getContext().getString(R.string.run_as_service_needed);

	/**
	 * TECH_REBOOT_MSG, CONN_REBOOTING and CUST_REBOOT_MSG each read a different resource, so
	 * changing one reboot text leaves the others untouched.
	 */
	public static final String TECH_REBOOT_MSG = MyApplication.getContext().getString(R.string.rebooting_remote_computer);

	// COMMON all
	public static final String GENERAL_CANCEL = MyApplication.getContext().getString(R.string.general_cancel);
	public static final String GENERAL_DISMISS = MyApplication.getContext().getString(R.string.dismiss);

	public static final String LOGIN_AUTHLIMITEXCEEDED_TITLE = MyApplication.getContext().getString(R.string.auth_limit_exceeded);
	/**
	 * Each LOGIN pair keeps a title apart from its resolution text, and each half reads its own
	 * resource.
	 */
	public static final String LOGIN_AUTHLIMITEXCEEDED_MSG = MyApplication.getContext().getString(R.string.auth_limit_resolution);

	public static final String LOGIN_USERNOTACTIVE_TITLE = MyApplication.getContext().getString(R.string.inactive_user);
	public static final String LOGIN_USERNOTACTIVE_MSG = MyApplication.getContext().getString(R.string.inactive_user_resolution);

	public static final String LOGIN_SERVERERROR_TITLE = MyApplication.getContext().getString(R.string.server_error);
	public static final String LOGIN_SERVERERROR_MSG = MyApplication.getContext().getString(R.string.server_error_resolution);

	// Startup Screen
	public static final String START_LOADING_DIALOG_TEXT = MyApplication.getContext().getString(R.string.session_starting);

	// Streaming Screen - Join Screen
	public static final String STREAMING_RECONNECTING = MyApplication.getContext().getString(R.string.reconnecting);
	public static final String STREAMING_NETWORK_DISCONNECTED = MyApplication.getContext().getString(R.string.network_disconnected);

	// LOGOUT
	public static final String LOGOUT_TITLE = MyApplication.getContext().getString(R.string.signout_title);
	public static final String LOGOUT_MSG = MyApplication.getContext().getString(R.string.signout_message);

	// Action screen for TECHNICIAN
	public static final String ACTION_FILE_SAVED = MyApplication.getContext().getString(R.string.file_save_success);

	// Action screen for CUSTOMER
	public static final String ACTION_RUN_AS_SERVICE_TITLE = MyApplication.getContext().getString(R.string.run_as_service_title);
	public static final String ACTION_RUN_AS_SERVICE_MSG = MyApplication.getContext().getString(R.string.run_as_service_msg);

	public static final String ACTION_SIGNOUT_MSG = MyApplication.getContext().getString(R.string.sign_out_inside_session);
	/**
	 * Reads the same signout_title resource as LOGOUT_TITLE, so both constants hold equal text.
	 */
	public static final String ACTION_SIGNOUT_TITLE = MyApplication.getContext().getString(R.string.signout_title);

	public static final String ACTION_FEEDBACK_SUCCESS = MyApplication.getContext().getString(R.string.feedback_success);

	public static final String ACTION_URS_INITIATE = MyApplication.getContext().getString(R.string.urs_waiting);

	public static final String ACTION_DELETE_URS_COMPUTER_TITLE = MyApplication.getContext().getString(R.string.delete_computer_title);
	public static final String ACTION_DELETE_URS_COMPUTER_MSG = MyApplication.getContext().getString(R.string.delete_computer_message);

	// permissions
	public static final String PERMISSION_TITLE = MyApplication.getContext().getString(R.string.runtime_permission_title);
	/**
	 * The message reads storage_permission_needed while its title reads the more general
	 * runtime_permission_title.
	 */
	public static final String PERMISSION_MSG = MyApplication.getContext().getString(R.string.storage_permission_needed);

	public static final String PERMISSION_NOT_GRANTED_TOAST = MyApplication.getContext().getString(R.string.screen_capture_storage_permission_needed);
	/**
	 * The two not-granted toasts differ only in which resource they read, one for screen capture
	 * and one for the profile picture.
	 */
	public static final String PERMISSION_NOT_GRANTED_TOAST_PROFILE_PIC = MyApplication.getContext().getString(R.string.profile_pic_storage_permission_needed);

	public static final String INITIAL_PERMISSION_DIALOG_TITLE = MyApplication.getContext().getString(R.string.permissions);
	public static final String INITIAL_PERMISSION_GOTO_SETTINGS = MyApplication.getContext().getString(R.string.need_phone_storage_permission);
	/**
	 * The go-to-settings and retry texts come from two separate need_phone_storage_permission
	 * resources.
	 */
	public static final String INITIAL_PERMISSION_RETRY = MyApplication.getContext().getString(R.string.need_phone_storage_permission_retry);

	// Guided Tour
	public static final String CONTENT[] = new String[]{
			MyApplication.getContext().getString(R.string.start_session_guided_tour),
			MyApplication.getContext().getString(R.string.unauth_start_guided_tour),
			MyApplication.getContext().getString(R.string.toolbar_guided_tour),
			MyApplication.getContext().getString(R.string.inviting_customer_guided_tour),
			MyApplication.getContext().getString(R.string.file_transfer_guided_tour),
			MyApplication.getContext().getString(R.string.ways_to_invite_customer_guided_tour),
			MyApplication.getContext().getString(R.string.start_guided_tour),
	};

	// Settings
	public static final String SETTINGS_REDUCED_COLOR_QUALITY = MyApplication.getContext().getString(R.string.reduced_quality);
	public static final String SETTINGS_DEFAULT_COLOR_QUALITY = MyApplication.getContext().getString(R.string.default_quality);

	// Miscellaneous
	public static final String MISC_JOIN_SESSION_INVITE_TEXT = MyApplication.getContext().getString(R.string.join_session_invite_text);

	public static final String MISC_NEW_VIEWER_JOINED_TITLE = MyApplication.getContext().getString(R.string.you_got_company_alert);
	public static final String MISC_NEW_VIEWER_JOINED_MSG = MyApplication.getContext().getString(R.string.you_got_company_message);

	// Session expiry
	public static final String MISC_SESSION_EXPIRED_TITLE = MyApplication.getContext().getString(R.string.session_expired);
	/**
	 * The session-expired message is read from invalid_authtoken_logout, so the constant's name
	 * and its resource key differ.
	 */
	public static final String MISC_SESSION_EXPIRED_MSG = MyApplication.getContext().getString(R.string.invalid_authtoken_logout);

	// Connection
	public static final String CONN_CUSTOMER_ENDED_SESSION = MyApplication.getContext().getString(R.string.customer_ended_session);

	public static final String CONN_REBOOTING = MyApplication.getContext().getString(R.string.rebooting);

	public static final String CONN_STOP_SHARE = MyApplication.getContext().getString(R.string.customer_stopped_sharing);

	public static final String CONN_INVITE_SUCCESS = MyApplication.getContext().getString(R.string.invite_sent);
	public static final String CONN_INVITE_FAILURE = MyApplication.getContext().getString(R.string.invite_error);

	// Participant
	public static final String PARTICIPANT_CUSTOMER = MyApplication.getContext().getString(R.string.customer_title_for_chat);

	// File Transfer
	public static final String FT_COMPLETED = MyApplication.getContext().getString(R.string.file_transfer_completed_in);
	public static final String FT_SELECT_FILE = MyApplication.getContext().getString(R.string.file_transfer_select_file);

	public static final String FILE_TRANSFER_PAUSED = MyApplication.getContext().getString(R.string.file_transfer_paused);
	public static final String FILE_TRANSFER_RESUMED = MyApplication.getContext().getString(R.string.file_transfer_resumed);
	public static final String FILE_TRANSFER_PAUSE_NOT_POSSIBLE = MyApplication.getContext().getString(R.string.file_transfer_pause_not_allowed);

	public static final String FILE_TRANSFER_YOU_CANCELLED = MyApplication.getContext().getString(R.string.file_transfer_cancelled);
	/**
	 * The two cancel texts read file_transfer_cancelled and file_transfer_customer_cancelled
	 * respectively.
	 */
	public static final String FILE_TRANSFER_CUST_CANCELLED = MyApplication.getContext().getString(R.string.file_transfer_customer_cancelled);

	public static final String SENT_FILE = MyApplication.getContext().getString(R.string.file_transfer_sent);
	public static final String RECEIVED_FILE = MyApplication.getContext().getString(R.string.file_transfer_received);

	// Screen capture
	public static final String SHARED_FROM_ASSIST = MyApplication.getContext().getString(R.string.screen_capture_share_message);
	public static final String SHARE = MyApplication.getContext().getString(R.string.screen_capture_share_image);
	public static final String OPEN = MyApplication.getContext().getString(R.string.screen_capture_open_image);
	public static final String SCREENSHOT_NOTIF = MyApplication.getContext().getString(R.string.screen_capture_notification_title);

	// Run As Service
	public static final String TRY_WITH_UAC_INFO = MyApplication.getContext().getString(R.string.run_as_service_try_with_uac);
	public static final String TRY_WITH_UAC = MyApplication.getContext().getString(R.string.try_with_uac_title);
	/**
	 * RUN_AS_SERVICE and RUN_AS_SERVICE_NEEDED, declared further up, read different resources.
	 */
	public static final String RUN_AS_SERVICE = MyApplication.getContext().getString(R.string.run_as_service);

	// Reboot

	public static final String CUST_REBOOT_MSG = MyApplication.getContext().getString(R.string.remote_computer_is_rebooting);

	// Orientation Change
	public static final String ORIENTATION_CHANGE_PERMISSION_DENIED_MESSAGE = "Your customer has denied the request to change the orientation of their device. You could ask them to enable the permission so that screen orientation change could be performed";
	/**
	 * Like the message above it, this title is a literal, so it is a compile-time constant:
	 * reading it does not trigger class initialization, its value is copied into the code that
	 * uses it, and it stays in English whatever the device locale.
	 */
	public static final String ORIENTATION_CHANGE_PERMISSION_DENIED_TITLE = "Permission Denied";

	public static final String MOBILE_SCREEN_SHARE_NOT_AVAILABLE_MESSAGE = "Your customer chose not to share their screen. You can continue this session with chat or ask your customer to accept the screen sharing request in their app";
	/**
	 * Both Information titles are equal literals, and Java interns string literals, so the two
	 * fields refer to the same String object.
	 */
	public static final String MOBILE_SCREEN_SHARE_NOT_AVAILABLE_TITLE = "Information";

	public static final String MOBILE_CONTROL_NOT_POSSIBLE_MESSAGE = "You cannot control this mobile device remotely. You can only view the contents of the screen";
	public static final String MOBILE_CONTROL_NOT_POSSIBLE_TITLE = "Information";

	public static final String GENERAL_YES = "Yes";
	public static final String GENERAL_OK = "Ok";
	public static final String GENERAL_NO = "No";
	/**
	 * The yes, ok, no and close literals stay English, while GENERAL_CANCEL and GENERAL_DISMISS
	 * above are read from resources and follow the locale.
	 */
	public static final String GENERAL_CLOSE = "Close";
	//generals
	public static final String GENERAL_NO_INTERNET = MyApplication.getContext().getString(R.string.no_network);
	public static final String GENERAL_ACCEPT = "Accept";
	/**
	 * Accept and Decline are literals, but GENERAL_ALLOW and GENERAL_DENY below read resources, so
	 * only the latter pair changes with the locale.
	 */
	public static final String GENERAL_DECLINE = "Decline";
	public static final String GENERAL_ALLOW = MyApplication.getContext().getString(R.string.allow);
	public static final String GENERAL_DENY = MyApplication.getContext().getString(R.string.deny);
	public static final String GENERAL_DELTE = MyApplication.getContext().getString(R.string.delete);

	// Role change
	public static final String ROLE_CHANGE_REQUEST_MESSAGE = "Customer wants to see your screen";
	/**
	 * Both role-change texts are English literals and, as compile-time constants, are copied into
	 * any class that reads them, so changing one takes effect there only once that class is
	 * recompiled.
	 */
	public static final String ROLE_CHANGE_REQUEST = "Screen Sharing Request";
 }
