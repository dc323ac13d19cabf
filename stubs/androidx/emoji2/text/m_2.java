// Stand-in for a library internal (obfuscated name) used only as the overload marker of the
// library-only app.dispatch3.TaskRunner(UploadController, m_2) constructor; no app path reaches it.
package androidx.emoji2.text;

public final class m_2 {
}
