/*
 * A DocumentsProvider over a temporary folder, so code using the system picker's Uris can read and
 * write real files in tests. Document ids are "root" for the folder and "root/<name>" for entries
 * below it, and file() maps each id back to a File. install() must run first: it creates the
 * folder in a static field that the provider instance and the static Uri helpers share. document()
 * writes a file and returns its Uri, and tree() returns the folder's Uri. The query, create and
 * open callbacks then serve those Uris through the ContentResolver.
 */
package com.torrefen;

import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Android's part of the system file picker for the tests: a documents provider over a temporary
 * folder. What the user picks with ACTION_OPEN_DOCUMENT is a document Uri of it ({@link #document}),
 * what the user picks with ACTION_OPEN_DOCUMENT_TREE is its tree Uri ({@link #tree}); the program
 * then reads, creates and writes documents through the ContentResolver as on a device.
 */
public final class TestDocuments extends DocumentsProvider {
    /**
     * Every Uri built here uses this authority; the provider registered by install() answers to
     * it.
     */
    public static final String AUTHORITY = "com.torrefen.test.documents";
    private static final String ROOT = "root";
    /**
     * Static so the provider instance Robolectric creates and the static helpers see the same
     * folder. Each install() replaces it.
     */
    private static File folder;

    /** Registers the provider over a new empty folder and returns that folder. */
    public static File install() {
        try {
            folder = Files.createTempDirectory("documents").toFile();
        } catch (IOException e) {
            // Turned into an AssertionError, so a failed setup fails the test at once.
            throw new AssertionError(e);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        // DocumentsProvider refuses to attach unless the provider is exported, grants Uri
        // permissions and is guarded by MANAGE_DOCUMENTS for both reading and writing.
        info.readPermission = "android.permission.MANAGE_DOCUMENTS";
        info.writePermission = "android.permission.MANAGE_DOCUMENTS";
        // Creates the provider with this info and registers it under AUTHORITY.
        Robolectric.buildContentProvider(TestDocuments.class).create(info);
        return folder;
    }

    /** The folder the user picks (the tree Uri the picker returns). */
    public static Uri tree() {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, ROOT);
    }

    /** A file the user picks (the document Uri the picker returns), written with these bytes. */
    public static Uri document(String name, byte[] content) {
        // Overwrites any file of the same name in the folder.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(content);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return DocumentsContract.buildDocumentUri(AUTHORITY, ROOT + "/" + name);
    }

    /** A file already in the folder, as the picker returns it when the user picks it. */
    public static Uri document(String name) {
        // Writes nothing, so reading the Uri only works for a file that is already in the folder.
        return DocumentsContract.buildDocumentUri(AUTHORITY, ROOT + "/" + name);
    }

    public static File folder() {
        return folder;
    }

    /**
     * For example, "root/a.txt" maps to folder/a.txt: substring(5) drops "root/". Nested ids such
     * as "root/dir/x" map to folder/dir/x, and any id not under "root" raises
     * FileNotFoundException.
     */
    private static File file(String documentId) throws FileNotFoundException {
        if (documentId.equals(ROOT)) return folder;
        if (!documentId.startsWith(ROOT + "/")) throw new FileNotFoundException(documentId);
        return new File(folder, documentId.substring(ROOT.length() + 1));
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up: the folder is assigned statically by install().
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // With no projection, a default set of columns is used so the row below always fits.
        MatrixCursor c = new MatrixCursor(projection != null ? projection
                : new String[]{Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS});
        // FLAG_SUPPORTS_CREATE lets clients create documents directly in the root.
        c.newRow().add(Root.COLUMN_ROOT_ID, ROOT).add(Root.COLUMN_DOCUMENT_ID, ROOT)
                .add(Root.COLUMN_TITLE, "Test").add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE);
        return c;
    }

    /**
     * Directories get the directory MIME type and may receive new children; every other file is an
     * octet-stream that may be written.
     */
    private static void addRow(MatrixCursor c, String id, File f) {
        c.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                .add(Document.COLUMN_SIZE, f.length()).add(Document.COLUMN_FLAGS,
                        f.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE);
    }

    private static MatrixCursor cursor(String[] projection) {
        return new MatrixCursor(projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS});
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor c = cursor(projection);
        addRow(c, documentId, file(documentId));
        return c;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor c = cursor(projection);
        // listFiles() returns null for a non-directory, and then the cursor stays empty.
        File[] files = file(parentDocumentId).listFiles();
        if (files != null) {
            // Child ids are the parent id plus "/" and the name, which is the same scheme file()
            // decodes.
            for (File f : files) addRow(c, parentDocumentId + "/" + f.getName(), f);
        }
        return c;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        // A plain prefix test, so a document is a child of every ancestor: "root/a/b" is a child
        // of "root". Documents opened under a tree Uri are checked with this.
        return documentId.startsWith(parentDocumentId + "/");
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        File f = new File(file(parentDocumentId), displayName);
        try {
            // mkdirs() and createNewFile() both return false when the name already exists. That
            // case becomes a FileNotFoundException, the only checked exception this callback may
            // throw.
            if (Document.MIME_TYPE_DIR.equals(mimeType) ? !f.mkdirs() : !f.createNewFile()) {
                throw new FileNotFoundException(displayName + " exists");
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        // The returned id follows the same "parent/name" scheme, so file() resolves it later.
        return parentDocumentId + "/" + displayName;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        // parseMode turns mode strings such as "r", "w" or "rw" into the open flags.
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }
}
