/*
 * Holds one lazily created WordSyncWorker per kind, each getter passing its own type number: 0 for
 * word, 1 for review, 2 for tag, 3 for rate. A getter reuses the worker cached in its field, so
 * repeated calls return the same instance and keep its conflicted flag.
 */
package app.sync2;

public final class SyncWorkers {
  /**
   * Typed Object and cast on read, so a getter throws ClassCastException if its field holds
   * anything other than a WordSyncWorker.
   */
  public Object wordWorker, cardWorker, tagWorker, mediaWorker, noteWorker, rateWorker, sentenceWorker, reviewWorker;

  public SyncWorkers() {}

  public SyncWorkers(int unused) {}

  public WordSyncWorker getWordWorker() {
    WordSyncWorker worker = (WordSyncWorker) wordWorker;
    if (worker == null) {
      worker = new WordSyncWorker(0);
    }
    wordWorker = worker;
    return worker;
  }

  public WordSyncWorker getReviewWorker() {
    WordSyncWorker worker = (WordSyncWorker) reviewWorker;
    if (worker == null) {
      worker = new WordSyncWorker(1);
    }
    reviewWorker = worker;
    return worker;
  }

  public WordSyncWorker getTagWorker() {
    WordSyncWorker worker = (WordSyncWorker) tagWorker;
    if (worker == null) {
      worker = new WordSyncWorker(2);
    }
    tagWorker = worker;
    return worker;
  }

  /**
   * Type 3 has no case of its own in WordSyncWorker, so it falls to the default branch, which
   * merges word records.
   */
  public WordSyncWorker getRateWorker() {
    WordSyncWorker worker = (WordSyncWorker) rateWorker;
    if (worker == null) {
      worker = new WordSyncWorker(3);
    }
    rateWorker = worker;
    return worker;
  }

  /** The dictionaries (languages) worker: type 0. */
  public WordSyncWorker getLangWorker() {
    return getWordWorker();
  }

  /** The images worker: type 1. */
  public WordSyncWorker getDataWorker() {
    return getReviewWorker();
  }
}
