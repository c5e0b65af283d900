package com.lordavo.dika.pojo;

/**
 * 故障详情：与故障码同为 error_code 和 error_info
 */
@SuppressWarnings("serial")
public class ErrInfo extends ErrorCode {
}
