/*
 * Declares storage of android.os.Message objects keyed by owner user, peer, group and thread ids.
 * Callers save one message or a list, read the history or unread messages for a peer or group
 * filtered by message type, read a thread by index, and delete by owner, message, peer, group or
 * thread.
 */
package com.Garvimex.garvimex.db;

import android.os.Message;

import java.util.ArrayList;

/**
 *
 * 消息数据库接口
 */
public interface IMessageDbAdapter {
	public void saveMessage(Message msg);
	public ArrayList<Message> getGroupMessageHistory(int msgType,String sessionType, long userId, long groupId);
	public ArrayList<Message> getGroupUnreadMessage(int msgType ,long userId, long groupId);
	public void deleteMessageByOwnerId(long userId);
	public void deleteMessageByMsgId(String peerId,long msgId);
	public void deleteMessageByPeerId(long userId,long peerId);
	public void deleteMessageByGroupId(long userId, long groupId);
	public void deleteMessageByThreadId(long userId,long threadId);
	public ArrayList<Message> getMessageHistory(int msgType,String sessionType,long userId,long peerId);
	public ArrayList<Message> getUnreadMessage(int msgType ,long userId, long peerId);
	public ArrayList<Message> getMessageThread(long threadIndex);
	public void saveMessages(ArrayList<Message> msgs);

}
