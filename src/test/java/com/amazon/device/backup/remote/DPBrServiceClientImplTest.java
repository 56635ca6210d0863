/*
 * Checks the remote backup client against the local service from LocalServiceRule by walking the
 * whole protocol of one backup. The steps are: create a source, start a pass, create a package
 * backup, encrypt and upload its bytes, complete it with a digest and end the pass. The test then
 * lists restore points and packages, downloads the stored backup and decrypts it. Other tests
 * check that service error replies surface as specific exception types, that nothing is sent
 * without a registered account, and how many attempts a failing call makes. The rule's service
 * counts requests and can be told to fail the next ones.
 */
package com.amazon.device.backup.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.amazon.device.backup.LocalServiceRule;
import com.amazon.device.backup.transport.backup.BackupUploader;
import com.amazon.device.backup.transport.encryption.EncryptionUtil;
import com.amazon.dp.backup.BackupAndRestoreNoResourceException;
import com.amazon.dp.backup.BackupAndRestoreServiceException;
import com.amazon.dp.backup.CreateBackupOutput;
import com.amazon.dp.backup.InvalidArgumentException;
import com.amazon.dp.backup.PackageBackup;
import com.amazon.dp.backup.RestorePoint;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import org.apache.commons.io.IOUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DPBrServiceClientImplTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final DPBrServiceClient client = new DPBrServiceClientImpl(context);

    @Test
    public void wholeBackupIsListedAsARestorePointAndServedBack() throws Exception {
        byte[] data = "key=value of com.example.notes".getBytes(StandardCharsets.UTF_8);
        String sourceId = client.createBackupSource("build-1").getBackupSourceId();
        client.startBackupPass(sourceId);

        CreateBackupOutput created = client.createBackup(sourceId, "com.example.notes", "fp1", 48, false, null);
        // Encryption uses the descriptor that createBackup returned. The ciphertext, not the plain
        // data, is both uploaded and digested, so the SHA-1 that completeBackup checks covers
        // exactly the uploaded bytes.
        byte[] encrypted = IOUtils.toByteArray(new EncryptionUtil(created.getDeviceEncryption())
                .getEncryptingInputStream(new ByteArrayInputStream(data)));
        new BackupUploader(context).upload(new ByteArrayEntity(encrypted), created.getHttpRequest());
        String token = client.completeBackup(sourceId, "com.example.notes", "fp1", created.getBackupId(),
                created.getStorageKey(), "SHA-1", MessageDigest.getInstance("SHA-1").digest(encrypted))
                .getBackupToken();
        // The backup token handed back on completion must equal the id assigned at creation.
        assertEquals(created.getBackupId(), token);
        // Ending the pass with a device name makes the source show up as a restore point labelled
        // with that name.
        client.endBackupPass(sourceId, "Kitchen tablet");

        // Restore points are looked up with the same build string the source was created with, and
        // the point's id must be the source id.
        List<RestorePoint> points = client.getRestorePoints("build-1", null, null).getRestorePoints();
        assertEquals(1, points.size());
        assertEquals(sourceId, points.get(0).getRestorePointId());
        assertEquals("Kitchen tablet", points.get(0).getDeviceAccount().getDeviceAccountName());
        assertEquals("com.example.notes", client.getRestorePointPackages(sourceId, null, null)
                .getPackages().get(0).getPackageName());

        PackageBackup backup = client.getPackageBackups(sourceId, "com.example.notes", "fp1", false, null, null)
                .getBackups().get(0);
        // The comparison comes after the try block, once both the download stream and the
        // decrypting stream are closed.
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        try (InputStream in = new URL(backup.getUrl()).openStream();
                OutputStream out = new EncryptionUtil(backup.getDeviceEncryption()).getDecryptingOutputStream(plain)) {
            IOUtils.copy(in, out);
        }
        assertArrayEquals(data, plain.toByteArray());
    }

    @Test
    public void serviceErrorsMapToTheirExceptions() throws Exception {
        // An unknown source id must surface as the no-resource exception rather than a generic
        // service error.
        assertThrows(BackupAndRestoreNoResourceException.class, () -> client.startBackupPass("no-such-source"));

        String sourceId = client.createBackupSource("build-1").getBackupSourceId();
        CreateBackupOutput created = client.createBackup(sourceId, "com.example.notes", "fp1", 16, false, null);
        // never uploaded: the service refuses to complete it
        assertThrows(com.amazon.dp.backup.BackupAndRestoreInvalidStateException.class, () -> client.completeBackup(
                sourceId, "com.example.notes", "fp1", created.getBackupId(), created.getStorageKey(), null, null));
        // Once 16 bytes are uploaded, completing with a 20-byte digest that was not computed from
        // them must be rejected as an invalid argument.
        new BackupUploader(context).upload(new ByteArrayEntity(new byte[16]), created.getHttpRequest());
        assertThrows(InvalidArgumentException.class, () -> client.completeBackup(sourceId, "com.example.notes",
                "fp1", created.getBackupId(), created.getStorageKey(), "SHA-1", new byte[20]));
    }

    @Test
    public void noRegisteredAccountSendsNothing() {
        shadowOf(AccountManager.get(context)).removeAllAccounts();
        // The failure comes before anything is sent: the request count stays at 0.
        assertThrows(RuntimeException.class, () -> client.createBackupSource("build-1"));
        assertEquals(0, local.service.getRequestCount());
    }

    @Test
    public void serverErrorsAreRetriedThreeTimesThenReported() {
        // Counting starts after the source exists, so only the startBackupPass attempts are
        // measured.
        String sourceId = client.createBackupSource("build-1").getBackupSourceId();
        int before = local.service.getRequestCount();

        // With two failures queued, the third attempt succeeds and no exception reaches the
        // caller, so the count rises by 3.
        local.service.failNextRequests(2);
        client.startBackupPass(sourceId);
        assertEquals(before + 3, local.service.getRequestCount());

        // With three failures queued, all three attempts fail and the exception is thrown. The
        // count reaching before + 6 shows no fourth attempt was made.
        local.service.failNextRequests(3);
        assertThrows(BackupAndRestoreServiceException.class, () -> client.startBackupPass(sourceId));
        assertEquals(before + 6, local.service.getRequestCount());
    }
}
