/*
 * Small working replacement for the remote backup service (which can't be had): an HTTP server on
 * 127.0.0.1 that implements each path and verb the backup client sends under /backup/v1, with the
 * JSON shapes of com.amazon.dp.backup. It keeps what it is given, per account (the request's
 * signed directed id), and serves it back: backup sources and their restore points, backup
 * passes, package backups uploaded to its own storage path, and restore downloads from it.
 */
package localservice;

import amazon.communication.srr.RequestSigner;

import com.amazon.dp.backup.BackupPolicy;
import com.amazon.dp.backup.CompleteBackupInput;
import com.amazon.dp.backup.CompleteBackupOutput;
import com.amazon.dp.backup.CreateBackupSourceOutput;
import com.amazon.dp.backup.CreateBackupInput;
import com.amazon.dp.backup.CreateBackupOutput;
import com.amazon.dp.backup.DeviceAccount;
import com.amazon.dp.backup.DeviceEncryption;
import com.amazon.dp.backup.Digest;
import com.amazon.dp.backup.EndBackupPassRequest;
import com.amazon.dp.backup.EndBackupPassResponse;
import com.amazon.dp.backup.GetBackupPolicyInput;
import com.amazon.dp.backup.GetBackupPolicyOutput;
import com.amazon.dp.backup.GetPackageBackupsOutput;
import com.amazon.dp.backup.GetRestorePointPackagesOutput;
import com.amazon.dp.backup.GetRestorePointsOutput;
import com.amazon.dp.backup.HttpRequest;
import com.amazon.dp.backup.Package;
import com.amazon.dp.backup.PackageBackup;
import com.amazon.dp.backup.PackageInfoWrapper;
import com.amazon.dp.backup.RestorePoint;
import com.amazon.dp.backup.StartBackupPassResponse;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LocalBackupService {
    /** The service's status codes, as the client's response validator reads them. */
    static final int OK = 200, BAD_REQUEST = 400, UNAUTHORIZED = 401, NOT_FOUND = 404, INVALID_STATE = 409,
            SERVER_ERROR = 500;

    private final ObjectMapper mJson = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);
    private final SecureRandom mRandom = new SecureRandom();
    private final HttpServer mServer;
    /** Backup sources (= restore points) by id. */
    private final Map<String, Source> mSources = new LinkedHashMap<>();
    /** Created backups waiting for completion, by backup id. */
    private final Map<String, Pending> mPending = new HashMap<>();
    /** Uploaded bytes by storage key. */
    private final Map<String, byte[]> mStorage = new HashMap<>();
    private final Map<String, BackupPolicy> mPackagePolicies = new HashMap<>();
    private BackupPolicy mDefaultPolicy = BackupPolicy.builder().withIsKeyValueBackupAllowed(true)
            .withIsFullBackupAllowed(true).withMaxSizeBytes(Long.MAX_VALUE).withMinIntervalHours(0)
            .withMaxBackupTimeMillis(Long.MAX_VALUE).build();
    private long mAllowBackupAfterMillis;
    private int mFailuresToAnswer;
    private int mRequestCount;

    private static class Source {
        final String id, account, buildSignature;
        String deviceName;
        long lastBackupTime;
        int passesStarted;
        final Map<String, Stored> packages = new LinkedHashMap<>();

        Source(String id, String account, String buildSignature) {
            this.id = id;
            this.account = account;
            this.buildSignature = buildSignature;
        }
    }

    private static class Pending {
        String sourceId, packageName, storageKey;
        DeviceEncryption encryption;
    }

    private static class Stored {
        String signature, storageKey;
        Digest digest;
        DeviceEncryption encryption;
    }

    /** Thrown by a handler to answer with a status code and no JSON shape. */
    private static class Status extends Exception {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public LocalBackupService() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
    }

    public LocalBackupService start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The address to name in the client's endpoint setting, e.g. http://127.0.0.1:41234. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Makes startBackupPass ask the device to wait this long before backing up. */
    public synchronized void setAllowBackupAfterMillis(long millis) {
        mAllowBackupAfterMillis = millis;
    }

    /** Makes the next count service requests fail with a server error (500). */
    public synchronized void failNextRequests(int count) {
        mFailuresToAnswer = count;
    }

    /** How many requests reached the service under /backup/v1. */
    public synchronized int getRequestCount() {
        return mRequestCount;
    }

    /** The policy served for a package (null: the default policy). */
    public synchronized void setBackupPolicy(String packageName, BackupPolicy policy) {
        if (packageName == null) {
            mDefaultPolicy = policy;
        } else {
            mPackagePolicies.put(packageName, policy);
        }
    }

    /** The encrypted bytes stored for a package of a backup source, or null. */
    public synchronized byte[] getStoredBackup(String sourceId, String packageName) {
        Source source = mSources.get(sourceId);
        Stored stored = source == null ? null : source.packages.get(packageName);
        return stored == null ? null : mStorage.get(stored.storageKey);
    }

    /** Replaces the stored bytes of a package, e.g. to corrupt a backup. */
    public synchronized void replaceStoredBackup(String sourceId, String packageName, byte[] data) {
        mStorage.put(mSources.get(sourceId).packages.get(packageName).storageKey, data);
    }

    public synchronized List<String> getBackupSourceIds() {
        return new ArrayList<>(mSources.keySet());
    }

    public synchronized int getPassesStarted(String sourceId) {
        return mSources.get(sourceId).passesStarted;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        int code = OK;
        byte[] answer;
        try {
            Object result;
            if (path.startsWith("/storage/")) {
                result = storage(method, path.substring("/storage/".length()), body);
            } else {
                mRequestCount++;
                if (mFailuresToAnswer > 0) {
                    mFailuresToAnswer--;
                    throw new Status(SERVER_ERROR, "service unavailable");
                }
                String account = exchange.getRequestHeaders().getFirst(RequestSigner.DIRECTED_ID_HEADER);
                if (account == null) {
                    throw new Status(UNAUTHORIZED, "request is not signed for an account");
                }
                result = service(method + " " + path, query, body, account);
            }
            answer = result instanceof byte[] ? (byte[]) result : mJson.writeValueAsBytes(result);
        } catch (Status status) {
            code = status.code;
            answer = status.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = BAD_REQUEST;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object storage(String method, String key, byte[] body) throws Status {
        if ("PUT".equals(method)) {
            mStorage.put(key, body);
            return new byte[0];
        }
        byte[] data = mStorage.get(key);
        if (data == null) {
            throw new Status(NOT_FOUND, "no object " + key);
        }
        return data;
    }

    private Object service(String call, Map<String, String> query, byte[] body, String account)
            throws Status, IOException {
        switch (call) {
            case "POST /backup/v1/backupSources": {
                Source source = new Source(UUID.randomUUID().toString(), account, query.get("buildSignature"));
                mSources.put(source.id, source);
                CreateBackupSourceOutput output = new CreateBackupSourceOutput();
                output.setBackupSourceId(source.id);
                return output;
            }
            case "DELETE /backup/v1/backupSources": {
                Source source = source(query.get("backupSourceId"), account);
                for (Stored stored : source.packages.values()) {
                    mStorage.remove(stored.storageKey);
                }
                mSources.remove(source.id);
                return Collections.emptyMap();
            }
            case "DELETE /backup/v1/purgeBackupsForCustomer": {
                for (Source source : new ArrayList<>(mSources.values())) {
                    if (source.account.equals(account)) {
                        service("DELETE /backup/v1/backupSources",
                                Collections.singletonMap("backupSourceId", source.id), null, account);
                    }
                }
                return Collections.emptyMap();
            }
            case "PUT /backup/v1/startBackupPass": {
                source(query.get("backupSourceId"), account).passesStarted++;
                StartBackupPassResponse response = new StartBackupPassResponse();
                response.setAllowBackupAfterMilliSeconds(mAllowBackupAfterMillis);
                response.setAllowNowIfManual(true);
                return response;
            }
            case "PUT /backup/v1/endBackupPass": {
                EndBackupPassRequest request = mJson.readValue(body, EndBackupPassRequest.class);
                Source source = source(request.getBackupSourceId(), account);
                source.deviceName = request.getDeviceName();
                source.lastBackupTime = System.currentTimeMillis();
                EndBackupPassResponse response = new EndBackupPassResponse();
                response.setLastBackupTime(source.lastBackupTime);
                return response;
            }
            case "POST /backup/v1/backup":
                return createBackup(mJson.readValue(body, CreateBackupInput.class), account);
            case "PUT /backup/v1/backup":
                return completeBackup(mJson.readValue(body, CompleteBackupInput.class), account);
            case "GET /backup/v1/backup":
                return getPackageBackups(query, account);
            case "GET /backup/v1/restorePoints":
                return getRestorePoints(query, account);
            case "GET /backup/v1/restorePointPackages": {
                Source source = source(query.get("restorePointId"), account);
                List<Package> packages = new ArrayList<>();
                for (Map.Entry<String, Stored> entry : source.packages.entrySet()) {
                    Package item = new Package();
                    item.setPackageName(entry.getKey());
                    item.setSignature(entry.getValue().signature);
                    packages.add(item);
                }
                GetRestorePointPackagesOutput output = new GetRestorePointPackagesOutput();
                output.setPackages(packages);
                return output;
            }
            case "POST /backup/v1/backupPolicy":
                return getBackupPolicy(mJson.readValue(body, GetBackupPolicyInput.class));
            default:
                throw new Status(NOT_FOUND, "no operation " + call);
        }
    }

    private CreateBackupOutput createBackup(CreateBackupInput input, String account) throws Status {
        source(input.getBackupSourceId(), account);
        Pending pending = new Pending();
        pending.sourceId = input.getBackupSourceId();
        pending.packageName = input.getPackageName();
        pending.storageKey = UUID.randomUUID().toString();
        pending.encryption = new DeviceEncryption();
        pending.encryption.setTransformation("AES/CBC/PKCS5Padding");
        pending.encryption.setKeyAlgorithm("AES");
        pending.encryption.setKey(ByteBuffer.wrap(randomBytes(16)));
        pending.encryption.setInitializationVector(ByteBuffer.wrap(randomBytes(16)));
        String backupId = UUID.randomUUID().toString();
        mPending.put(backupId, pending);

        HttpRequest upload = new HttpRequest();
        upload.setEndpoint(getEndpoint());
        upload.setResourcePath("/storage/" + pending.storageKey);
        upload.setHttpVerb("PUT");
        upload.setParameters(new HashMap<>());
        upload.setHeaders(new HashMap<>());
        CreateBackupOutput output = new CreateBackupOutput();
        output.setBackupId(backupId);
        output.setStorageKey(pending.storageKey);
        output.setDeviceEncryption(pending.encryption);
        output.setHttpRequest(upload);
        return output;
    }

    private CompleteBackupOutput completeBackup(CompleteBackupInput input, String account) throws Status {
        Source source = source(input.getBackupSourceId(), account);
        Pending pending = mPending.get(input.getBackupId());
        if (pending == null || !pending.sourceId.equals(source.id)) {
            throw new Status(NOT_FOUND, "no backup " + input.getBackupId());
        }
        byte[] data = mStorage.get(pending.storageKey);
        if (data == null) {
            throw new Status(INVALID_STATE, "backup " + input.getBackupId() + " was not uploaded");
        }
        if (input.getDigest() != null && !Arrays.equals(digest(input.getDigest().getAlgorithm(), data),
                bytes(input.getDigest().getBytes()))) {
            throw new Status(BAD_REQUEST, "digest does not match the upload");
        }
        mPending.remove(input.getBackupId());
        Stored old = source.packages.get(pending.packageName);
        if (old != null) {
            mStorage.remove(old.storageKey);
        }
        Stored stored = new Stored();
        stored.signature = input.getSignature();
        stored.storageKey = pending.storageKey;
        stored.digest = input.getDigest();
        stored.encryption = pending.encryption;
        source.packages.put(pending.packageName, stored);
        CompleteBackupOutput output = new CompleteBackupOutput();
        output.setBackupToken(input.getBackupId());
        return output;
    }

    private GetPackageBackupsOutput getPackageBackups(Map<String, String> query, String account) throws Status {
        Source source = source(query.get("restorePointId"), account);
        Stored stored = source.packages.get(query.get("packageName"));
        if (stored == null) {
            throw new Status(NOT_FOUND, "no backup of " + query.get("packageName"));
        }
        PackageBackup backup = new PackageBackup();
        backup.setBackupType("KEY_VALUE");
        backup.setUrl(getEndpoint() + "/storage/" + stored.storageKey);
        backup.setSize(mStorage.get(stored.storageKey).length);
        backup.setDigest(stored.digest);
        backup.setDeviceEncryption(stored.encryption);
        GetPackageBackupsOutput output = new GetPackageBackupsOutput();
        output.setBackups(Collections.singletonList(backup));
        return output;
    }

    /** Restore points with a finished pass, a page of maxCount at a time (nextToken = offset). */
    private GetRestorePointsOutput getRestorePoints(Map<String, String> query, String account) {
        List<RestorePoint> points = new ArrayList<>();
        for (Source source : mSources.values()) {
            if (source.account.equals(account) && source.lastBackupTime > 0) {
                DeviceAccount device = new DeviceAccount();
                device.setDeviceAccountName(source.deviceName);
                RestorePoint point = new RestorePoint();
                point.setRestorePointId(source.id);
                point.setDeviceAccount(device);
                point.setLastBackupTimeUtcMillis(source.lastBackupTime);
                point.setLastBackupTime(Long.toString(source.lastBackupTime));
                points.add(point);
            }
        }
        int from = query.containsKey("nextToken") ? Integer.parseInt(query.get("nextToken")) : 0;
        int count = query.containsKey("maxCount") ? Integer.parseInt(query.get("maxCount")) : points.size();
        int to = Math.min(points.size(), from + count);
        GetRestorePointsOutput output = new GetRestorePointsOutput();
        output.setRestorePoints(new ArrayList<>(points.subList(Math.min(from, to), to)));
        output.setNextToken(to < points.size() ? Integer.toString(to) : null);
        return output;
    }

    private GetBackupPolicyOutput getBackupPolicy(GetBackupPolicyInput input) {
        List<BackupPolicy> policies = new ArrayList<>();
        if (input.getInstalledPackages() != null) {
            for (PackageInfoWrapper installed : input.getInstalledPackages()) {
                BackupPolicy policy = mPackagePolicies.get(installed.getPackageName());
                if (policy != null) {
                    policies.add(policy);
                }
            }
        }
        GetBackupPolicyOutput output = new GetBackupPolicyOutput();
        output.setBackupPolicyList(policies);
        output.setDefaultBackupPolicy(mDefaultPolicy);
        output.setRefreshAfterMillis(24 * 60 * 60 * 1000L);
        return output;
    }

    private Source source(String id, String account) throws Status {
        Source source = id == null ? null : mSources.get(id);
        if (source == null || !source.account.equals(account)) {
            throw new Status(NOT_FOUND, "no backup source " + id);
        }
        return source;
    }

    private byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        mRandom.nextBytes(bytes);
        return bytes;
    }

    private static byte[] bytes(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return bytes;
    }

    private static byte[] digest(String algorithm, byte[] data) throws Status {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new Status(BAD_REQUEST, "unknown digest " + algorithm);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
