/*
 * Dispatches workgroup control messages, each identified by a single packet extension, into
 * app-local broadcasts. A few of them instead act directly. It probes extensions one at a time in
 * a fixed order: queue-status, request-rate, no-agent-available, validate, online-status, faq,
 * faq-items, join-chat-session-response, close-session, agent-quit, agent-offline, menu,
 * accept-chat-session, message-ack, query-user-tag. Only the first one found is handled, so later
 * extensions in the same message are ignored, and a message with none of them does nothing. Most
 * branches copy child values from the extension into Intent extras. validate may call
 * KFAPIs.Logout, message-ack updates the stored send status, and query-user-tag fills the XmppTag
 * singleton. The Context from construction is the only state.
 */
package com.zaltetro.lib.xmpp;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

public class WorkgroupStatusPacketListener implements PacketListener{
    /**
     * Used for every broadcast and for the message store and settings lookups done in the
     * branches.
     */
    private Context context;
    public WorkgroupStatusPacketListener(Context context){
        this.context = context;
    }

   @Override
    public void processPacket(Packet packet) {
        // The cast throws ClassCastException unless the packet is a Message.
        Message message = (Message) packet;

        // Each lookup matches both element name and namespace. The cast relies on Smack having
        // parsed the element into a DefaultPacketExtension, which it does for extensions with no
        // registered provider.
        DefaultPacketExtension queueStatusPacketExt = (DefaultPacketExtension) message.getExtension("queue-status", KFTools.ZALTETRO_WORKGROUP_NAMESPACE);
        if(queueStatusPacketExt != null){
        	
        	KFLog.d("queue-status");
        	KFLog.d("position:" + queueStatusPacketExt.getValue("position"));
        	KFLog.d("time:" + queueStatusPacketExt.getValue("time"));
        	
        	//send broadcast
        	Intent intent = new Intent("com.zaltetro.lib.action.XMPP.WORKGROUP_QUEUESTATUS_RECEIVED");
        	intent.setPackage(context.getPackageName());
        	// getValue on a DefaultPacketExtension returns null for a child element that is
        	// absent, so extras may carry null strings.
        	intent.putExtra("position", queueStatusPacketExt.getValue("position"));
        	intent.putExtra("time", queueStatusPacketExt.getValue("time"));
        	// Receivers get position and time exactly as the server sent them, as strings, with no
        	// parsing.
        	context.sendBroadcast(intent);
        	
        	
        }else{
            // Tested only when queue-status was absent; every later lookup is likewise nested one
            // level deeper, so exactly one branch runs per message.
            DefaultPacketExtension requestRatePacketExt = (DefaultPacketExtension) message.getExtension("request-rate", KFTools.ZALTETRO_WORKGROUP_NAMESPACE);
            if(requestRatePacketExt != null){
            	KFLog.d("request-rate" + requestRatePacketExt.getValue("agent"));
            	
            	//send broadcast
            	Intent intent = new Intent("com.zaltetro.lib.action.XMPP.WORKGROUP_REQUEST_RATE");
            	intent.setPackage(context.getPackageName());
            	intent.putExtra("agent", requestRatePacketExt.getValue("agent"));
            	// The only payload is the agent value.
            	context.sendBroadcast(intent);
            	
            }else{
            	DefaultPacketExtension noAgentAvailablePacketExt = (DefaultPacketExtension) message.getExtension("no-agent-available", KFTools.ZALTETRO_WORKGROUP_NAMESPACE);
                if(noAgentAvailablePacketExt != null){
                	KFLog.d("noAgentAvailablePacketExt");

                	//send broadcast
                	Intent intent = new Intent("com.zaltetro.lib.action.XMPP.WORKGROUP_NO_AGENT_AVAILABLE");
                	intent.setPackage(context.getPackageName());
                	// The no-agent-available broadcast has no extras; receivers only learn that
                	// the event happened.
                	context.sendBroadcast(intent);
                }else{
                    // validate is looked up in its own validate namespace, not the workgroup one.
                    DefaultPacketExtension validatePacketExt = (DefaultPacketExtension) message.getExtension("validate", KFTools.ZALTETRO_VALIATE_NAMESPACE);
                    if(validatePacketExt != null){

                        // Only a result of "false", in any letter case, logs the user out. Any
                        // other value is treated as valid and only logged.
                        if(validatePacketExt.getValue("result").equalsIgnoreCase("false")){
                            KFLog.d("appkey invalid");

                            // The logout happens here directly, and no broadcast is sent for
                            // either validate outcome.
                            KFAPIs.Logout(context);

                        }else{
                            KFLog.d("appkey is valid");
                        }
                    }else{
                        DefaultPacketExtension onlineStatusPacketExt = (DefaultPacketExtension) message.getExtension("online-status", KFTools.ZALTETRO_WORKGROUP_NAMESPACE);
                        if(onlineStatusPacketExt != null){
                        	KFLog.d("from: " + message.getFrom() + "online-status：" + onlineStatusPacketExt.getValue("result"));
                        	
                        	//send broadcast
                        	Intent intent = new Intent("com.zaltetro.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
                        	intent.setPackage(context.getPackageName());
                        	// The broadcast carries the node part of the sender JID, while the log
                        	// line above prints the full JID.
                        	intent.putExtra("from", StringUtils.parseName(message.getFrom()));
                        	intent.putExtra("onlinestatus", onlineStatusPacketExt.getValue("result"));
                        	context.sendBroadcast(intent);
                        	
                        }else{

                            // faq and faq-items use the FAQ namespace.
                            DefaultPacketExtension faqPacketExt = (DefaultPacketExtension) message.getExtension("faq", KFTools.ZALTETRO_FAQ_NAMESPACE);
                            if(faqPacketExt != null){
                                KFLog.d("section id:" + faqPacketExt.getValue("id") + " content:" + faqPacketExt.getValue("content"));

                                //send broadcast
                                Intent intent = new Intent("com.zaltetro.lib.action.FAQ_SECTION_RECEIVED");
                                intent.setPackage(context.getPackageName());
                                intent.putExtra("id", faqPacketExt.getValue("id"));
                                intent.putExtra("content", faqPacketExt.getValue("content"));
                                // The broadcast carries one FAQ section id with its content.
                                context.sendBroadcast(intent);

                            }else{
                                DefaultPacketExtension sectionItemPacketExt = (DefaultPacketExtension) message.getExtension("faq-items", KFTools.ZALTETRO_FAQ_NAMESPACE);
                                if(sectionItemPacketExt != null){
                                    KFLog.d("sectionItem id:" + sectionItemPacketExt.getValue("id") + " question:" + sectionItemPacketExt.getValue("question") + "answer:" + sectionItemPacketExt.getValue("answer"));

                                    //send broadcast
                                    Intent intent = new Intent("com.zaltetro.lib.action.FAQ_SECTION_ITEMS_RECEIVED");
                                    intent.setPackage(context.getPackageName());
                                    intent.putExtra("id", sectionItemPacketExt.getValue("id"));
                                    intent.putExtra("question", sectionItemPacketExt.getValue("question"));
                                    intent.putExtra("answer", sectionItemPacketExt.getValue("answer"));
                                    // One question and its answer, keyed by the section id.
                                    context.sendBroadcast(intent);


                                }else{
                                    // This and the following session events (close-session,
                                    // agent-quit, agent-offline, accept-chat-session) are in the
                                    // workgroup namespace and each carries the agent value. Join
                                    // also carries a sessionid.
                                    DefaultPacketExtension joinchatPacketExt = (DefaultPacketExtension) message.getExtension("join-chat-session-response", KFTools.ZALTETRO_WORKGROUP_NAMESPACE);
                                    if(joinchatPacketExt != null){
                                        KFLog.d("join-chat:" + joinchatPacketExt.getValue("agent"));

                                        //send broadcast
                                        Intent intent = new Intent("com.zaltetro.lib.action.KEFU_JOIN_CHAT_SESSION_RESPONSE");
                                        intent.setPackage(context.getPackageName());
                                        intent.putExtra("agent", joinchatPacketExt.getValue("agent"));
                                        intent.putExtra("sessionid", joinchatPacketExt.getValue("sessionid"));
                                        context.sendBroadcast(intent);


                                    }else{
                                        DefaultPacketExtension closeSessionPacketExt = (DefaultPacketExtension) message.getExtension("close-session", KFTools.ZALTETRO_WORKGROUP_NAMESPACE);
                                        if(closeSessionPacketExt != null){
                                            KFLog.d("close-session:" + closeSessionPacketExt.getValue("agent"));

                                            //send broadcast
                                            Intent intent = new Intent("com.zaltetro.lib.action.WORKGROUP_CLOSE_SESSION");
                                            intent.setPackage(context.getPackageName());
                                            intent.putExtra("agent", closeSessionPacketExt.getValue("agent"));
                                            // Close-session and agent-quit send separate actions,
                                            // so a receiver must register for each one it cares
                                            // about.
                                            context.sendBroadcast(intent);

                                        }else{
                                            DefaultPacketExtension agentQuitPacketExt = (DefaultPacketExtension) message.getExtension("agent-quit", KFTools.ZALTETRO_WORKGROUP_NAMESPACE);
                                            if(agentQuitPacketExt != null){
                                                KFLog.d("agent-quit:" + agentQuitPacketExt.getValue("agent"));

                                                //send broadcast
                                                Intent intent = new Intent("com.zaltetro.lib.action.WORKGROUP_AGENT_QUIT");
                                                intent.setPackage(context.getPackageName());
                                                intent.putExtra("agent", agentQuitPacketExt.getValue("agent"));
                                                context.sendBroadcast(intent);

                                            }else{
                                                DefaultPacketExtension agentOfflinePacketExt = (DefaultPacketExtension) message.getExtension("agent-offline", KFTools.ZALTETRO_WORKGROUP_NAMESPACE);
                                                if(agentOfflinePacketExt != null){
                                                    KFLog.d("agent-offline:" + agentOfflinePacketExt.getValue("agent"));

                                                    //send broadcast
                                                    Intent intent = new Intent("com.zaltetro.lib.action.WORKGROUP_AGENT_OFFLINE");
                                                    intent.setPackage(context.getPackageName());
                                                    intent.putExtra("agent", agentOfflinePacketExt.getValue("agent"));
                                                    context.sendBroadcast(intent);

                                                }else{
                                                    // menu uses its own namespace. Its label, url and
                                                    // none children pass through unchanged and are not
                                                    // logged.
                                                    DefaultPacketExtension menuPackgetExt = (DefaultPacketExtension) message.getExtension("menu", KFTools.ZALTETRO_MENU_NAMESPACE);
                                                    if(menuPackgetExt != null){

                                                        //send broadcast
                                                        Intent intent = new Intent("com.zaltetro.lib.action.WORKGROUP_REQUEST_MENU");
                                                        intent.setPackage(context.getPackageName());
                                                        intent.putExtra("label", menuPackgetExt.getValue("label"));
                                                        intent.putExtra("url", menuPackgetExt.getValue("url"));
                                                        intent.putExtra("none", menuPackgetExt.getValue("none"));
                                                        // Any of the three values may be null when the child
                                                        // element is absent.
                                                        context.sendBroadcast(intent);

                                                    }else{
                                                        // accept-chat-session is only reached when no
                                                        // earlier extension matched.
                                                        DefaultPacketExtension acceptchatPacketExt = (DefaultPacketExtension) message.getExtension("accept-chat-session", KFTools.ZALTETRO_WORKGROUP_NAMESPACE);
                                                        if(acceptchatPacketExt != null){
                                                            KFLog.d("accept-chat:" + acceptchatPacketExt.getValue("agent"));

                                                            //send broadcast
                                                            Intent intent = new Intent("com.zaltetro.lib.action.KEFU_ACCEPT_CHAT_SESSION");
                                                            intent.setPackage(context.getPackageName());
                                                            intent.putExtra("agent", acceptchatPacketExt.getValue("agent"));
                                                            context.sendBroadcast(intent);

                                                        }else{
                                                            DefaultPacketExtension messageAckPacketExt = (DefaultPacketExtension) message.getExtension("message-ack", KFTools.ZALTETRO_WORKGROUP_NAMESPACE);
                                                            if(messageAckPacketExt != null){

                                                                // The stored send status of the message whose packet
                                                                // id matches msgpacketid is set to 2. This happens
                                                                // before the broadcast, so receivers that reread the
                                                                // store already see the new status.
                                                                KFMessageHelper.getMessageHelper(context).updateMessageSendstatus(messageAckPacketExt.getValue("msgpacketid"), 2);

                                                                KFLog.d("message-ack agent:" + messageAckPacketExt.getValue("agent"));
                                                                KFLog.d("message-ack msgpacketid:" + messageAckPacketExt.getValue("msgpacketid"));

                                                                //send broadcast
                                                                Intent intent = new Intent("com.zaltetro.lib.action.WORKGROUP_MESSAGE_ACK");
                                                                intent.setPackage(context.getPackageName());
                                                                intent.putExtra("agent", messageAckPacketExt.getValue("agent"));
                                                                intent.putExtra("msgpacketid", messageAckPacketExt.getValue("msgpacketid"));
                                                                // The broadcast repeats the agent and packet id so
                                                                // receivers can find the acknowledged message
                                                                // without a store lookup.
                                                                context.sendBroadcast(intent);

                                                            }else{
                                                                // This is the reply to XmppTag.QueryUserTags. It is
                                                                // handled without any broadcast.
                                                                DefaultPacketExtension userTagPacketExt = (DefaultPacketExtension) message.getExtension("query-user-tag", KFTools.ZALTETRO_TAG_NAMESPACE);
                                                                if(userTagPacketExt != null){

                                                                    KFLog.d("query-user-tag");


                                                                    // The set methods change only the local cache, so no
                                                                    // update IQ is sent back. setTagNickname also writes
                                                                    // the nickname into the settings manager.
                                                                    XmppTag.getInstance(context).setTagNickname(userTagPacketExt.getValue("nickname"));
                                                                    XmppTag.getInstance(context).setTagSex(userTagPacketExt.getValue("sex"));
                                                                    XmppTag.getInstance(context).setTagLanguage(userTagPacketExt.getValue("language"));
                                                                    XmppTag.getInstance(context).setTagCity(userTagPacketExt.getValue("city"));
                                                                    XmppTag.getInstance(context).setTagProvince(userTagPacketExt.getValue("province"));
                                                                    XmppTag.getInstance(context).setTagCountry(userTagPacketExt.getValue("country"));
                                                                    // After this, all seven tag fields hold the server's
                                                                    // values, null where a child was missing.
                                                                    XmppTag.getInstance(context).setTagOther(userTagPacketExt.getValue("other"));

                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
