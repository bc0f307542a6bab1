/*
 * Handles each incoming chat Message by sorting its body by prefix, storing the result and
 * announcing it. The prefixes are image markup, an "http" URL ending in ".amr" (voice),
 * "zaltetro_location:", "zaltetro_request_comment:", and plain text as the fallback. The stored
 * text goes in through KFMessageHelper under the sender's node name. Then, in this order, it sends
 * a MESSAGE_RECEIVED broadcast limited to this app, calls KFMainService.maybeAquireWakelock, calls
 * KFTools.startSvcXMPPMsg and calls KFAPIs.ackMessageReceived. The only state is the Context given
 * at construction.
 */
package com.zaltetro.lib.xmpp;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.ui.widgets.KFResUtil;
import com.zaltetro.lib.utils.KFExpressionUtil;
import com.zaltetro.lib.utils.KFFileUtils;
import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

public class ChatPacketListener implements PacketListener {

    private Context context;
    public ChatPacketListener(Context context){
        this.context = context;
    }

    @Override
    public void processPacket(Packet packet) {
        // The cast throws ClassCastException for anything that is not a Message, so only Message
        // packets may reach this listener.
        Message message = (Message) packet;

        String from = message.getFrom();

        Boolean isVoiceMessage = false;
        String voiceLength = "0";

        String messageBody = "";


        KFLog.d(message.getBody());

        //send broadcast
        Intent intent = new Intent("com.zaltetro.lib.action.XMPP.MESSAGE_RECEIVED");
        // setPackage limits delivery of the broadcast to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());

        // The branches are tested in order and the first match wins, so a body that starts with
        // "<img" is kept verbatim even if it also ends in ".amr".
        if(message.getBody().startsWith("<img")){
        	messageBody = message.getBody();
        	

        }else if(message.getBody().startsWith("http") && message.getBody().endsWith(".amr")){
            //语音消息
            String[] voices = message.getBody().split("/");
            String amrFileName = voices[voices.length-1];
            // For voice, the stored and broadcast body is the local path that getVoiceWritePath
            // builds from the file name, not the URL. The raw URL still goes out as the "msgbody"
            // extra.
            messageBody = KFFileUtils.getVoiceWritePath(amrFileName);

            // For ".../abc_12.amr" the file name is "abc_12.amr", baseName is "abc_12" and voiceLength
            // is "12". With no "_" in the name, the whole of baseName becomes the length.
            String baseName = amrFileName.substring(0, amrFileName.lastIndexOf("."));
            voiceLength = baseName.substring(baseName.lastIndexOf("_")+1);

            isVoiceMessage = true;

        }else if(message.getBody().startsWith("zaltetro_location:")){
            //定位消息

            messageBody = message.getBody();
        }else if(message.getBody().startsWith("zaltetro_request_comment:")){

            // The body after the prefix is discarded and replaced by a string resource looked up
            // by name through KFResUtil, so it follows the device locale.
            messageBody = context.getResources().getString(KFResUtil.getResofR(context).getString("zaltetro_comment_request"));

        }else{

            // Plain text is passed through KFExpressionUtil.CNtoFace before it is stored and
            // broadcast.
            messageBody = KFExpressionUtil.CNtoFace(context, message.getBody());
        }



        if(!isVoiceMessage){
            KFLog.d(StringUtils.parseName(from) + ":" + messageBody);
            // parseName keeps only the node part of the sender JID, before "@", which is the key
            // the message is stored under.
            KFMessageHelper.getMessageHelper(context).addMessage(StringUtils.parseName(from), messageBody, 0);
        }else{
            KFMessageHelper.getMessageHelper(context).addVoiceMessage(StringUtils.parseName(from), messageBody, voiceLength, 0);
        }

        // "body" carries the processed text and "msgbody" the raw body. "voicelength" stays "0"
        // unless the voice branch ran.
        intent.putExtra("type", "chat");
        intent.putExtra("msgid", message.getPacketID());
        intent.putExtra("body", messageBody);
        intent.putExtra("msgbody", message.getBody());
        intent.putExtra("from", message.getFrom());
        intent.putExtra("subject", message.getSubject());
        intent.putExtra("thread", message.getThread());
        intent.putExtra("voicelength", voiceLength);

        context.sendBroadcast(intent);
        
        //maybeAquireNewMsgWaklock
        KFMainService.maybeAquireWakelock();

        // Unlike the broadcast, this gets the raw body and the full sender JID.
        KFTools.startSvcXMPPMsg(context, message.getBody(), from, "chat");

        //ack the message
        KFAPIs.ackMessageReceived(StringUtils.parseName(message.getFrom()), message.getSubject(), message.getPacketID(), context);
    }

}
