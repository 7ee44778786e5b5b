/*
 * Drives the SMS step of phone-number verification. For an incoming SMS it pulls the digits from a
 * message containing the code prefix, passes them to RegistrationService, sends the verify request
 * and tracks a success event. For MY_SMS_SENT it reads the send result and SIM state from
 * TelephonyInfo. Success stops there. On failure it either verifies with the stored pnv_code and
 * tracks a skip, or toasts an error, sends verify and tracks a failure; both carry a SIM-state
 * label.
 */
package quabedor.callerid.android.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TrackerType;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.log.Logger;
import quabedor.callerid.services.TelephonyInfo;
import quabedor.callerid.services.registration.api.RegistrationRequester;
import quabedor.callerid.services.registration.api.RegistrationService;

public class SmsReceiver extends BroadcastReceiver {

    
   public SmsReceiver(){
   }
   
   @Override
   public void onReceive(Context context, Intent intent) {
	   if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
		  // extractSmsCode returns null when no message matched. An empty buffer, from a matching
		  // message with no digits, is rejected by the empty-string check below.
		  StringBuffer codeReceived = extractSmsCode(intent.getExtras());
	   
		   if(codeReceived!=null){
			   String code=codeReceived.toString();
			   if(code!=null && !code.equalsIgnoreCase("")){
				   Logger.logWithTag("SmsReceiver", "Code Received");
				   RegistrationService.getInstance().verifyCode(code);
				   RegistrationRequester.getInstance().sendRequest("verify");
				    trackPnvEvent("action_pnv_success", "");
			   }
		   }
	   }
	   else if(intent.getAction().equals("MY_SMS_SENT")){
		   boolean useSkip = true;
		   String userError = "";
		   TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);
		   boolean isSIM1Ready = telephonyInfo.isSIM1Ready();
		   boolean isSIM2Ready = telephonyInfo.isSIM2Ready();
		   boolean isDualSIM = telephonyInfo.isDualSIM();

		   Logger.debug("IS DUAL SIM "+isDualSIM);
		   Logger.debug("isSIM1Ready "+isSIM1Ready);
		   Logger.debug("isSIM2Ready "+isSIM2Ready);
		   // getResultCode returns the result attached to this broadcast by the SMS send that
		   // triggered it.
		   int resultCode=getResultCode();
		   switch (resultCode) {
		   case Activity.RESULT_OK:
			   Logger.logWithTag("SmsReceiver", "SMS sent ");
			   // A successful send returns at once, with no verify request and no tracking.
			   return;
		   case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			   // Only a generic failure on a dual-SIM device with neither SIM ready clears
			   // useSkip. Every other failure keeps useSkip true, and userError is displayed only
			   // when useSkip is false.
			   if(isDualSIM){
				   if (!isSIM1Ready && !isSIM2Ready) {
					   useSkip = false;
					   userError = App.getInstance().getResources().getString(R.string.pnv_error_dual_sim_no_active_sim);
					   Logger.logWithTag("SmsReceiver", "Activate atleast one SIM for sending SMS and retry.");
				   } else {
					   Logger.logWithTag("SmsReceiver", "An Unexpected failure occured while sending SMS. Please check whether you have working SMS plan and try again later.");
				   }
			   } else {
				   if (!isSIM1Ready) {
					   userError = App.getInstance().getResources().getString(R.string.pnv_error_no_sim);
					   Logger.logWithTag("SmsReceiver", "No SIM detected to perform this action.");
				   } else {
					   userError = App.getInstance().getResources().getString(R.string.pnv_error_generic);
					   Logger.logWithTag("SmsReceiver", "An Unexpected failure occured while sending SMS. Please check whether you have working SMS plan and try again later.");
				   }
			   }
			   break;
		   // Result codes not listed here fall through with useSkip true and an empty message.
		   case SmsManager.RESULT_ERROR_NO_SERVICE:
			   userError = App.getInstance().getResources().getString(R.string.pnv_error_no_service);
			   Logger.logWithTag("SmsReceiver", "No service available. Please try again later.");
			   break;
		   case SmsManager.RESULT_ERROR_NULL_PDU:
			   userError = App.getInstance().getResources().getString(R.string.pnv_error_null_pdu_radio_off);
			   Logger.logWithTag("SmsReceiver", "SMS not sent. Please try again later.");
			   break;
		   case SmsManager.RESULT_ERROR_RADIO_OFF:
			   userError = App.getInstance().getResources().getString(R.string.pnv_error_null_pdu_radio_off);
			   Logger.logWithTag("SmsReceiver", "SMS Not Sent. Please try again later.");
			   break;
		   }
		   showVerificationResult(userError, useSkip,isDualSIM,isSIM1Ready,isSIM2Ready,resultCode);
	   }

    }

   /**
    * Builds a message from each PDU and scans every body containing the fixed prefix, keeping all
    * of its digits in order; for example, "Holaa! code 12-34" yields 1234. Each matching message
    * starts a new buffer, so when several match, only the last one's digits are returned. Null
    * means nothing matched.
    */
   private StringBuffer extractSmsCode(Bundle bundle){
       SmsMessage[] msgs = null;
       StringBuffer code = null;
     
        if (bundle != null){
           //---retrieve the SMS message received---
           Object[] pdus = (Object[]) bundle.get("pdus");
           if (pdus !=null && pdus.length>0) {
              msgs = new SmsMessage[pdus.length];            
              for (int i=0; i<msgs.length; i++){
                 // Each PDU is cast to byte[], and a message that fails to build comes back null
                 // and is skipped.
                 msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);                
                 if (msgs[i] == null) {
                	 continue;
                 }
                 String msgBody=msgs[i].getMessageBody();
                 
                 if(msgBody!=null){
                	 if(msgBody.contains("Holaa! code ")){
                		 code = new StringBuffer();
                         for (int j=0;j<msgBody.length();j++){
                        	 char c =msgBody.charAt(j);
                        	 if(Character.isDigit(c))
                        		 code.append(c);
                         }
                	 }
                 }
              }
           }  
        }
		return code;                 
    }
   
   /**
    * Only the success action is sent without a label. Other actions carry userError as the label,
    * which callers fill with the SIM-state string.
    */
   private void trackPnvEvent(String trackingAction, String userError) {
	   Tracker tracker = App.getInstance().getTracker(TrackerType.APP_TRACKER);
	   if (trackingAction.equals("action_pnv_success")) {
		   tracker.send(new HitBuilders.EventBuilder().setCategory("pnv_event").setAction(trackingAction).build());
	   } else {
		   tracker.send(new HitBuilders.EventBuilder().setCategory("pnv_event").setAction(trackingAction).setLabel(userError).build());
	   }
   }

   /**
    * Builds a label such as IsDualSim:Sim1Ready:Sim2NotReady:SMSResultCode: followed by the
    * numeric result, then chooses between the skip and the failure path.
    */
   private void showVerificationResult(String userError, boolean useSkip, boolean isDualSIM,
   		boolean isSIM1Ready,boolean isSIM2Ready , int resultCode) {
	   String trackingString = "";
	   StringBuilder sb = new StringBuilder();
	   if (isDualSIM) {
		   sb.append("IsDualSim");
	   } else {
		   sb.append("NotADualSim");
	   }
	   if (isSIM1Ready) {
		   sb.append(":Sim1Ready");
	   } else {
		   sb.append(":Sim1NotReady");
	   }
	   if (isSIM2Ready) {
		   sb.append(":Sim2Ready");
	   } else {
		   sb.append(":Sim2NotReady");
	   }
	   sb.append(":SMSResultCode:" + resultCode);
	   trackingString = sb.toString();
	   // The skip path verifies with the pnv_code stored in preferences instead of a code from an
	   // SMS. The failure path only toasts the error. Both paths send the verify request.
	   if (useSkip) {
		   String code=PrefsHelper.getString("pnv_code");
    	   Logger.logWithTag("SmsReceiver", "Code Received");
    	   RegistrationService.getInstance().verifyCode(code);
    	   RegistrationRequester.getInstance().sendRequest("verify");
           trackPnvEvent("action_pnv_skip", trackingString);
   	   } else {
   		   Toast.makeText(App.getInstance(), userError, Toast.LENGTH_SHORT).show();
   		   RegistrationRequester.getInstance().sendRequest("verify");
           trackPnvEvent("action_pnv_fail", trackingString);
   	   }
   }
}
