package com.lordavo.dika.pojo;

/**
 * 预约提醒：与消息同为 msg_list 的一条
 */
@SuppressWarnings("serial")
public class RemindInfo extends RccMessage {
}
