/*
 * Turns an HTTP response status into either a normal return or a typed exception from the backup
 * service's exception family. Only 200 and 204 pass. For any other status, the body is read as
 * text through HttpEntitySerializer.toString and logged before the exception is thrown, and that
 * read also closes the body stream. The constants name the status codes the service uses,
 * including the non-standard 432 to 434 for storage account conditions.
 */
package com.amazon.device.backup.remote.http;

import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.remote.UnexpectedDPBrServiceResponseException;
import com.amazon.dp.backup.BackupAndRestoreAuthorizationException;
import com.amazon.dp.backup.BackupAndRestoreForbiddenException;
import com.amazon.dp.backup.BackupAndRestoreInsufficientSpaceException;
import com.amazon.dp.backup.BackupAndRestoreInvalidStateException;
import com.amazon.dp.backup.BackupAndRestoreNoResourceException;
import com.amazon.dp.backup.BackupAndRestoreServiceException;
import com.amazon.dp.backup.InvalidArgumentException;
import com.amazon.dp.backup.StorageAccountLockedException;
import com.amazon.dp.backup.StorageAccountNotFoundException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

/**
 * This class is responsible for validating HttpResponse objects.
 */
public class HttpResponseValidator {
    static final int SC_OK = 200;
    static final int SC_NO_CONTENT = 204;
    static final int SC_BAD_REQUEST = 400;
    static final int SC_UNAUTHORIZED = 401;
    static final int SC_FORBIDDEN = 403;
    static final int SC_NOT_FOUND = 404;
    static final int SC_INVALID_STATE = 409;
    static final int SC_INSUFFICIENT_SPACE = 432;
    static final int SC_STORAGE_ACCOUNT_NOT_FOUND = 433;
    static final int SC_STORAGE_ACCOUNT_LOCKED = 434;
    static final int SC_SERVER_STORAGE_ERROR = 501;
    static final int SC_INTERNAL_SERVER_ERROR = 500;

    private static final BackupLogger LOG = new BackupLogger();
    /**
     * Used only on the error path to read the body as text; success responses never touch it.
     */
    private final HttpEntitySerializer mHttpEntitySerializer;

    public HttpResponseValidator(final HttpEntitySerializer httpEntitySerializer) {
        mHttpEntitySerializer = httpEntitySerializer;
    }

    /**
     * Inspects the specified {@link HttpResponse} and throws an exception if
     * the status code is not 200 or 204. Each known error status code maps to
     * its own exception type; unknown codes raise an
     * UnexpectedDPBrServiceResponseException.
     * @param response the response to validate
     */
    public void validate(final HttpResponse response) {
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();

        LOG.debug("validateResponse", "validating status code", "statusCode", statusCode);
        // Other 2xx codes such as 201 are not treated as success and fall through to the default
        // UnexpectedDPBrServiceResponseException.
        if (statusCode == SC_OK || statusCode == SC_NO_CONTENT) {
            LOG.debug("validateResponse", "status code is an expected success code", "statusCode", statusCode);
        } else {
            // The body is read before the exception is chosen so the server's error text reaches
            // the debug log.
            String responseContent = mHttpEntitySerializer.toString(response.getEntity());
            LOG.debug("validateResponse",
                      "status code is not an expected success code",
                      "responseContent",
                      responseContent);
            // The message holds only the status code. For example, a 433 yields "...success code:
            // 433" wrapped in StorageAccountNotFoundException, and the body text is not included
            // in the exception.
            String errorMessage = String.format(
                    "Received status code that is not an expected success code: %s", statusCode);
            switch (statusCode)
            {
            case SC_BAD_REQUEST:
                throw new InvalidArgumentException(errorMessage);
            // Both 501 and 500 map to the generic service exception, while any other 5xx, such as
            // 503, goes to the default branch.
            case SC_SERVER_STORAGE_ERROR:
            case SC_INTERNAL_SERVER_ERROR:
                throw new BackupAndRestoreServiceException(errorMessage);
            case SC_UNAUTHORIZED:
                throw new BackupAndRestoreAuthorizationException(errorMessage);
            case SC_FORBIDDEN:
                throw new BackupAndRestoreForbiddenException(errorMessage);
            case SC_INVALID_STATE:
                throw new BackupAndRestoreInvalidStateException(errorMessage);
            case SC_INSUFFICIENT_SPACE:
                throw new BackupAndRestoreInsufficientSpaceException(errorMessage);
            case SC_STORAGE_ACCOUNT_NOT_FOUND:
                throw new StorageAccountNotFoundException(errorMessage);
            case SC_STORAGE_ACCOUNT_LOCKED:
                throw new StorageAccountLockedException(errorMessage);
            case SC_NOT_FOUND:
                throw new BackupAndRestoreNoResourceException(errorMessage);
            default:
                throw new UnexpectedDPBrServiceResponseException(errorMessage);
            }
        }
    }
}
