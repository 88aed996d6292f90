/* Stand-in for the platform's static helpers: uuids, this management node (one node per process; its id is
 * the system property management.server.id or a fresh uuid, its IP the system property management.server.ip,
 * 127.0.0.1 by default), and error codes. */
package org.fenlario.core;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.UUID;
import java.util.function.Supplier;

import org.fenlario.header.errorcode.ErrorCode;

public class Platform {
    private static final String managementServerId = System.getProperty("management.server.id", getUuid());

    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getManagementServerId() {
        return managementServerId;
    }

    public static String getManagementServerIp() {
        return System.getProperty("management.server.ip", "127.0.0.1");
    }

    public static <T> T New(Supplier<T> supplier) {
        return supplier.get();
    }

    public static ErrorCode operr(String fmt, Object... args) {
        return new ErrorCode("OPERATION_FAILURE", "An operation failed", format(fmt, args));
    }

    /** An operation failure caused by another error. */
    public static ErrorCode operr(ErrorCode cause, String fmt, Object... args) {
        ErrorCode err = operr(fmt, args);
        err.setCause(cause);
        return err;
    }

    public static ErrorCode argerr(String fmt, Object... args) {
        return new ErrorCode("INVALID_ARGUMENT", "An argument is invalid", format(fmt, args));
    }

    public static ErrorCode inerr(String fmt, Object... args) {
        return new ErrorCode("INTERNAL_ERROR", "An internal error happened", format(fmt, args));
    }

    public static ErrorCode err(Enum<?> code, String fmt, Object... args) {
        return new ErrorCode(code.toString(), code.name(), format(fmt, args));
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null || args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (IllegalFormatException e) {
            return fmt + " " + Arrays.toString(args);
        }
    }
}
