/*
 * Converts between a message body's XML text and a BodyBean in both directions. getBodyFromXml
 * walks the XML with a pull parser and copies the text of each element it knows into the bean.
 * getXmlFromBody writes the bean's fields, plus a sender type, as child elements of one content
 * element, each through addElement. Both directions take their element names from Property, so
 * renaming a name there changes the format written and the format read. Neither method throws:
 * each catches every exception and logs it under Property.XMPP_TAG.
 */
package com.Garvimex.garvimex.xmpputil.ui.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.Garvimex.garvimex.xmpputil.background.Property;
import com.Garvimex.garvimex.xmpputil.model.BodyBean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

/**
 * 消息body的XML与BodyBean互转。body形如
 * &lt;content&gt;&lt;msg&gt;..&lt;/msg&gt;&lt;type&gt;msg_type_text&lt;/type&gt;&lt;from_user&gt;..&lt;/from_user&gt;...&lt;/content&gt;，
 * 元素名见Property.BODY_ELEMENT_*。
 */
public class XmppUtil {

	/**
	 * 解析body。空body或无法解析的部分得到空字符串，不会返回null。
	 */
	public static BodyBean getBodyFromXml(String xml) {
		// Every field starts as "", so a body that is empty, lacks an element or fails partway
		// still gives non-null strings for the fields not read.
		BodyBean bodyBean = new BodyBean();
		bodyBean.setMsg("");
		bodyBean.setMsgType("");
		bodyBean.setContentFrom("");
		bodyBean.setContentTo("");
		bodyBean.setMsgTime("");
		bodyBean.setOrderSN("");
		bodyBean.setAvatar("");
		bodyBean.setPurchaser("");
		bodyBean.setMerchant("");
		// Null or empty input returns the all-empty bean without starting the parser.
		if (TextUtils.isEmpty(xml)) {
			return bodyBean;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			// Elements match by name at any depth. If one appears twice, the last value read wins.
			// nextText leaves the parser on the end tag, so the next() at the loop's bottom steps
			// past it.
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (Property.BODY_ELEMENT_MSG.equals(name)) {
						bodyBean.setMsg(parser.nextText());
					} else if (Property.BODY_ELEMENT_MSG_TYPE.equals(name)) {
						bodyBean.setMsgType(parser.nextText());
					} else if (Property.BODY_ELEMENT_CONTENT_FROM.equals(name)) {
						bodyBean.setContentFrom(parser.nextText());
					} else if (Property.BODY_ELEMENT_CONTENT_TO.equals(name)) {
						bodyBean.setContentTo(parser.nextText());
					} else if (Property.BODY_ELEMENT_MSG_TIME.equals(name)) {
						bodyBean.setMsgTime(parser.nextText());
					} else if (Property.BODY_ELEMENT_ORDER.equals(name)) {
						bodyBean.setOrderSN(parser.nextText());
					} else if (Property.BODY_ELEMENT_AVATAR.equals(name)) {
						bodyBean.setAvatar(parser.nextText());
					} else if (Property.BODY_ELEMENT_PURCHASER.equals(name)) {
						bodyBean.setPurchaser(parser.nextText());
					} else if (Property.BODY_ELEMENT_MERCHANT.equals(name)) {
						bodyBean.setMerchant(parser.nextText());
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			Log.e(Property.XMPP_TAG, "body parse fail: " + e.getMessage());
		}
		return bodyBean;
	}

	/**
	 * 生成发送用的body，senderType为Property.SENDER_TYPE_*。
	 */
	public static String getXmlFromBody(BodyBean bodyBean, String senderType) {
		// The serializer writes into this buffer, which is decoded at the end with the same
		// encoding given to setOutput, so the two must stay equal.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			XmlSerializer serializer = Xml.newSerializer();
			// 按UTF-8输出，中文写成字符本身而不是&#数字;
			serializer.setOutput(out, "UTF-8");
			// This order fixes the element order in the output, but the reader matches by name, so
			// order does not matter to it. getBodyFromXml has no branch for the sender type
			// element.
			serializer.startTag(null, Property.BODY_ELEMENT_CONTENT);
			addElement(serializer, Property.BODY_ELEMENT_MSG, bodyBean.getMsg());
			addElement(serializer, Property.BODY_ELEMENT_MSG_TYPE, bodyBean.getMsgType());
			addElement(serializer, Property.BODY_ELEMENT_CONTENT_FROM, bodyBean.getContentFrom());
			addElement(serializer, Property.BODY_ELEMENT_CONTENT_TO, bodyBean.getContentTo());
			addElement(serializer, Property.BODY_ELEMENT_MSG_TIME, bodyBean.getMsgTime());
			addElement(serializer, Property.BODY_ELEMENT_ORDER, bodyBean.getOrderSN());
			addElement(serializer, Property.BODY_ELEMENT_AVATAR, bodyBean.getAvatar());
			addElement(serializer, Property.BODY_ELEMENT_PURCHASER, bodyBean.getPurchaser());
			addElement(serializer, Property.BODY_ELEMENT_MERCHANT, bodyBean.getMerchant());
			addElement(serializer, Property.BODY_ELEMENT_SENDER_TYPE, senderType);
			serializer.endTag(null, Property.BODY_ELEMENT_CONTENT);
			// Closes any open tags and flushes the serializer into the buffer before toString. No
			// startDocument is called, so no XML declaration is written.
			serializer.endDocument();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e(Property.XMPP_TAG, "body build fail: " + e.getMessage());
			return "";
		}
	}

	/**
	 * A null value still yields the element, with no text. text() escapes the value: a msg of
	 * "a<b" is written escaped, and nextText reads it back as "a<b".
	 */
	private static void addElement(XmlSerializer serializer, String name, String value) throws Exception {
		serializer.startTag(null, name);
		serializer.text(value == null ? "" : value);
		serializer.endTag(null, name);
	}
}
