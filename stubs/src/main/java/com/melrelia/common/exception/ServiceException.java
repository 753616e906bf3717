// 替身：代替平台的 com.melrelia.common.exception.ServiceException。
package com.melrelia.common.exception;

/**
 * 业务异常
 */
public final class ServiceException extends RuntimeException {
    public ServiceException(String message) {
        super(message);
    }
}
