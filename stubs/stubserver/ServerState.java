// Stand-in for the app's own server (which can't be had); see StubServer.java.
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own server (see StubServer): everything the server holds.
 * Accounts (made by UserConnect, read by UserGet, edited by UserEdit); the records the sync
 * uploads (dictionaries "di", tags "ta", words "w", images "im", exercises "ex", rate changes
 * "wrc", word packages "wp"; "wR" updates a word's rate), kept with their fields as the app sent
 * them; the share counters of tags; and the content catalogue (ready word packages and lexicon
 * words with images) that the content port serves. Nothing is filled in by the server itself: the
 * catalogue comes from the state file or from a test through addWordPackage/addLexiconWord.
 * With a state file (system property "stubserver.state") everything is loaded at start and
 * written back after each change; without one it lives in memory only.
 */
public final class ServerState {

    /** An account of the server; id and key are the "u_id" and "u_k" the app keeps. */
    public static final class Account {
        public long id;
        public long key;
        public String name;
        public String email;
        public String googleId;
        public String googleDisplayName;
        public String googleFamilyName;
        public String googleGivenName;
        public String googlePhotoUrl;
        public String googleEmail;
        public String facebookId;
        public String facebookName;
        public String facebookEmail;
        public long lastModified;
        public int blockSharing;
        public Integer notificationLevel;
        public Long notificationLevelModified;
        public int imageLimit;
        /** E-mail accounts (UserRegister / UserSignIn / UserPassChange): the password token the app sends. */
        public String password;
        /** How many password recoveries were asked for (UserRecovery); no mail leaves this server. */
        public int recoveryRequests;
    }

    /** One uploaded sync record, its fields as the app sent them (minus "k0", "i0", "si0"). */
    public static final class Record {
        public long serverId;
        public String type;
        /** The value the upload's header carried (see Endpoints.objectAdd). */
        public String owner;
        public Map<String, Object> fields = new LinkedHashMap<>();
        public long modified;
        public long downloads;
        public long likes;
        public long dislikes;
        /** The votes on a shared tag (TagsSharedSetCounter): account id to 1 like or 2 dislike. */
        public Map<Long, Integer> votes = new LinkedHashMap<>();

        String text(String name) {
            String value = Json.str(fields, name);
            if (value == null) {
                return null;
            }
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (Exception ex) {
                return value;
            }
        }
    }

    /** A ready word package of the catalogue (GetWordPackages). */
    public static final class WordPackage {
        public int id;
        public String title;
        public long lastModification;
        public int countWords;
        public int difficultyLevel;
        public long reg;
        /** Language keys as the app sends them in k_lrn and k_nt. */
        public String learnLanguage;
        public String nativeLanguage;
        public byte[] image;
        /** Names of the lexicon words of the package, in order; word i has the id i + 1. */
        public List<String> words = new ArrayList<>();
    }

    /** A word of the content lexicon (GetWordsWithImagesByNames, GetImagesByWordName). */
    public static final class LexiconWord {
        public String learnLanguage;
        public String nativeLanguage;
        public String name;
        public String translation;
        public String translationAddition;
        public String transcription;
        public String example;
        public String exampleTranslation;
        public List<byte[]> images = new ArrayList<>();
    }

    /** A voice of the text-to-speech catalogue (GetVoiceSupportTTS); kept in memory only. */
    public static final class Voice {
        /** The voice's language code, such as "en-US". */
        public String langCode;
        /** 1 standard, 2 improved. */
        public int type;
        public int gender;
        /** The voice's version (its letter A, B, ... in the app's list). */
        public int version;
    }

    public final List<Voice> voices = new ArrayList<>();
    public final List<Account> accounts = new ArrayList<>();
    public final Map<Long, Record> records = new LinkedHashMap<>();
    public final List<WordPackage> packages = new ArrayList<>();
    public final List<LexiconWord> lexicon = new ArrayList<>();
    /** Requests per path since the start (not saved). */
    private final Map<String, Integer> requests = new LinkedHashMap<>();
    public long nextAccountId = 1;
    public long nextRecordId = 1;
    /** How long each reply of the accounts/sync port waits (a slow server: the start screen's "skip"); 0 at once. */
    public volatile long replyDelay;
    /** Image limit ("li0") given to new accounts. */
    public int defaultImageLimit = 100;

    private final Path file;
    private final SecureRandom random = new SecureRandom();

    ServerState(Path file) throws IOException {
        this.file = file;
        if (file != null && Files.exists(file)) {
            load(Files.readString(file, StandardCharsets.UTF_8));
        }
    }

    // ---- accounts ----

    synchronized Account newAccount() {
        Account account = new Account();
        account.id = nextAccountId++;
        account.key = newKey();
        account.imageLimit = defaultImageLimit;
        accounts.add(account);
        return account;
    }

    private long newKey() {
        long key = 0;
        while (key < 1) {
            key = random.nextLong() & Long.MAX_VALUE;
        }
        return key;
    }

    /**
     * A new password (its token) for the account, as UserPassChange keeps it: the account gets a
     * new key too (the code stores the key the change gives back), so a device still holding the
     * old key is told its credentials changed.
     */
    synchronized void setPassword(Account account, String token) {
        account.password = token;
        account.key = newKey();
        account.lastModified = System.currentTimeMillis();
        save();
    }

    /** The password changed as UserPassChange changes it (for tests: a change made on another device). */
    public synchronized void changePassword(Account account, String password) throws Exception {
        setPassword(account, Endpoints.token(password));
    }

    synchronized Account findAccount(long id) {
        for (Account account : accounts) {
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    synchronized Account findByGoogleId(String googleId) {
        for (Account account : accounts) {
            if (googleId != null && googleId.equals(account.googleId)) {
                return account;
            }
        }
        return null;
    }

    synchronized Account findByFacebookId(String facebookId) {
        for (Account account : accounts) {
            if (facebookId != null && facebookId.equals(account.facebookId)) {
                return account;
            }
        }
        return null;
    }

    synchronized Account findByEmail(String email) {
        for (Account account : accounts) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    /** The account an upload owner belongs to: the one whose Google or Facebook id it is. */
    synchronized Account accountOfOwner(String owner) {
        Account account = findByGoogleId(owner);
        return account != null ? account : findByFacebookId(owner);
    }

    /**
     * Whether an upload owner belongs to the account: its Google or Facebook id; an account with
     * neither (e-mail sign-in) owns what no Google or Facebook account owns, since the upload
     * header can't name it (its names are emptied).
     */
    synchronized boolean owns(Account account, String owner) {
        Account of = accountOfOwner(owner);
        if (of != null) {
            return of == account;
        }
        return account.googleId == null && account.facebookId == null;
    }

    // ---- records ----

    synchronized Record newRecord(String type, String owner) {
        Record record = new Record();
        record.serverId = nextRecordId++;
        record.type = type;
        record.owner = owner;
        records.put(record.serverId, record);
        return record;
    }

    /** A record under a server id the app already holds but this server does not (kept as given). */
    synchronized Record adoptRecord(long serverId, String type, String owner) {
        Record record = new Record();
        record.serverId = serverId;
        record.type = type;
        record.owner = owner;
        records.put(serverId, record);
        if (nextRecordId <= serverId) {
            nextRecordId = serverId + 1;
        }
        return record;
    }

    synchronized Record findRecord(Long serverId, String type) {
        Record record = serverId != null ? records.get(serverId) : null;
        return record != null && (type == null || type.equals(record.type)) ? record : null;
    }

    synchronized int countImages(Account account) {
        int count = 0;
        for (Record record : records.values()) {
            if ("im".equals(record.type) && owns(account, record.owner)) {
                count++;
            }
        }
        return count;
    }

    /**
     * An e-mail account as UserRegister makes it, for a password typed in the app (kept as the
     * token EncryptionText gives for it); for tests and state files that start with accounts.
     */
    public synchronized Account addEmailAccount(String email, String password) throws Exception {
        Account account = newAccount();
        account.email = email;
        account.password = Endpoints.token(password);
        account.lastModified = System.currentTimeMillis();
        save();
        return account;
    }

    /** How many requests came to this path (e.g. "/UserPassChange") since the start. */
    public synchronized int requestCount(String path) {
        Integer count = requests.get(path);
        return count != null ? count : 0;
    }

    synchronized void countRequest(String path) {
        requests.merge(path, 1, Integer::sum);
    }

    /** The account with this e-mail, or null. */
    public synchronized Account accountByEmail(String email) {
        return findByEmail(email);
    }

    /** Whether the account's password is this one (as the app would type it). */
    public synchronized boolean hasPassword(Account account, String password) throws Exception {
        return account.password != null && account.password.equals(Endpoints.token(password));
    }

    // ---- catalogue (filled by the state file or by tests) ----

    public synchronized WordPackage addWordPackage(int id, String title, long lastModification, int countWords,
            int difficultyLevel, long reg, String learnLanguage, String nativeLanguage, byte[] image) {
        WordPackage pack = new WordPackage();
        pack.id = id;
        pack.title = title;
        pack.lastModification = lastModification;
        pack.countWords = countWords;
        pack.difficultyLevel = difficultyLevel;
        pack.reg = reg;
        pack.learnLanguage = learnLanguage;
        pack.nativeLanguage = nativeLanguage;
        pack.image = image;
        packages.add(pack);
        save();
        return pack;
    }

    public synchronized Voice addVoice(String langCode, int type, int gender, int version) {
        Voice voice = new Voice();
        voice.langCode = langCode;
        voice.type = type;
        voice.gender = gender;
        voice.version = version;
        voices.add(voice);
        return voice;
    }

    public synchronized LexiconWord addLexiconWord(String learnLanguage, String nativeLanguage, String name,
            String translation, String translationAddition, String transcription, String example,
            String exampleTranslation, List<byte[]> images) {
        LexiconWord word = new LexiconWord();
        word.learnLanguage = learnLanguage;
        word.nativeLanguage = nativeLanguage;
        word.name = name;
        word.translation = translation;
        word.translationAddition = translationAddition;
        word.transcription = transcription;
        word.example = example;
        word.exampleTranslation = exampleTranslation;
        if (images != null) {
            word.images.addAll(images);
        }
        lexicon.add(word);
        save();
        return word;
    }

    /**
     * A word set another user shares, as the sync uploads it from that user's device: the user's
     * account (signed in with Google, so its records are kept under its Google id; made on the
     * first call for a name), its dictionary of the language ("di", language id "li"), the shared
     * tag ("ta", "osh" 1) and its words ("w": the tag's id in "t", texts URL-encoded as the upload
     * sends them). namesAndTranslations: name, translation, name, translation... Returns the tag's
     * record. For tests and state files that start with shared sets.
     */
    public synchronized Record addSharedSet(String userName, long languageId, String tagName,
            String... namesAndTranslations) {
        String owner = "shared-set-user-" + userName;
        Account account = findByGoogleId(owner);
        if (account == null) {
            account = newAccount();
            account.name = userName;
            account.googleId = owner;
            account.lastModified = System.currentTimeMillis();
        }
        Record dictionary = newRecord("di", owner);
        dictionary.fields.put("li", languageId);
        dictionary.modified = System.currentTimeMillis();
        Record tag = newRecord("ta", owner);
        tag.fields.put("n", Endpoints.encode(tagName));
        tag.fields.put("di", dictionary.serverId);
        tag.fields.put("osh", "1");
        tag.modified = System.currentTimeMillis();
        for (int i = 0; i + 1 < namesAndTranslations.length; i += 2) {
            Record word = newRecord("w", owner);
            word.fields.put("n", Endpoints.encode(namesAndTranslations[i]));
            word.fields.put("di", dictionary.serverId);
            word.fields.put("tl", Endpoints.encode(namesAndTranslations[i + 1]));
            word.fields.put("t", "#" + tag.serverId + "#");
            word.modified = System.currentTimeMillis();
        }
        save();
        return tag;
    }

    // ---- the state file ----

    synchronized void save() {
        if (file == null) {
            return;
        }
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("nextAccountId", nextAccountId);
        root.put("nextRecordId", nextRecordId);
        root.put("defaultImageLimit", (long) defaultImageLimit);
        List<Object> list = new ArrayList<>();
        for (Account a : accounts) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("key", a.key);
            m.put("name", a.name);
            m.put("email", a.email);
            m.put("googleId", a.googleId);
            m.put("googleDisplayName", a.googleDisplayName);
            m.put("googleFamilyName", a.googleFamilyName);
            m.put("googleGivenName", a.googleGivenName);
            m.put("googlePhotoUrl", a.googlePhotoUrl);
            m.put("googleEmail", a.googleEmail);
            m.put("facebookId", a.facebookId);
            m.put("facebookName", a.facebookName);
            m.put("facebookEmail", a.facebookEmail);
            m.put("lastModified", a.lastModified);
            m.put("blockSharing", (long) a.blockSharing);
            m.put("notificationLevel", a.notificationLevel);
            m.put("notificationLevelModified", a.notificationLevelModified);
            m.put("imageLimit", (long) a.imageLimit);
            m.put("password", a.password);
            m.put("recoveryRequests", (long) a.recoveryRequests);
            list.add(m);
        }
        root.put("accounts", list);
        list = new ArrayList<>();
        for (Record r : records.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("serverId", r.serverId);
            m.put("type", r.type);
            m.put("owner", r.owner);
            m.put("fields", r.fields);
            m.put("modified", r.modified);
            m.put("downloads", r.downloads);
            m.put("likes", r.likes);
            m.put("dislikes", r.dislikes);
            Map<String, Object> votes = new LinkedHashMap<>();
            for (Map.Entry<Long, Integer> vote : r.votes.entrySet()) {
                votes.put(Long.toString(vote.getKey()), (long) vote.getValue());
            }
            m.put("votes", votes);
            list.add(m);
        }
        root.put("records", list);
        list = new ArrayList<>();
        for (WordPackage p : packages) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", (long) p.id);
            m.put("title", p.title);
            m.put("lastModification", p.lastModification);
            m.put("countWords", (long) p.countWords);
            m.put("difficultyLevel", (long) p.difficultyLevel);
            m.put("reg", p.reg);
            m.put("learnLanguage", p.learnLanguage);
            m.put("nativeLanguage", p.nativeLanguage);
            m.put("image", p.image != null ? Base64.getEncoder().encodeToString(p.image) : null);
            m.put("words", new ArrayList<Object>(p.words));
            list.add(m);
        }
        root.put("packages", list);
        list = new ArrayList<>();
        for (LexiconWord w : lexicon) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("learnLanguage", w.learnLanguage);
            m.put("nativeLanguage", w.nativeLanguage);
            m.put("name", w.name);
            m.put("translation", w.translation);
            m.put("translationAddition", w.translationAddition);
            m.put("transcription", w.transcription);
            m.put("example", w.example);
            m.put("exampleTranslation", w.exampleTranslation);
            List<Object> images = new ArrayList<>();
            for (byte[] image : w.images) {
                images.add(Base64.getEncoder().encodeToString(image));
            }
            m.put("images", images);
            list.add(m);
        }
        root.put("lexicon", list);
        try {
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.writeString(tmp, Json.write(root), StandardCharsets.UTF_8);
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void load(String text) {
        Map<String, Object> root = (Map<String, Object>) Json.parse(text);
        Long value = Json.lng(root, "defaultImageLimit");
        if (value != null) {
            defaultImageLimit = value.intValue();
        }
        for (Object o : list(root, "accounts")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Account a = new Account();
            a.id = num(m, "id", 0);
            a.key = num(m, "key", 0);
            a.name = Json.str(m, "name");
            a.email = Json.str(m, "email");
            a.googleId = Json.str(m, "googleId");
            a.googleDisplayName = Json.str(m, "googleDisplayName");
            a.googleFamilyName = Json.str(m, "googleFamilyName");
            a.googleGivenName = Json.str(m, "googleGivenName");
            a.googlePhotoUrl = Json.str(m, "googlePhotoUrl");
            a.googleEmail = Json.str(m, "googleEmail");
            a.facebookId = Json.str(m, "facebookId");
            a.facebookName = Json.str(m, "facebookName");
            a.facebookEmail = Json.str(m, "facebookEmail");
            a.lastModified = num(m, "lastModified", 0);
            a.blockSharing = (int) num(m, "blockSharing", 0);
            value = Json.lng(m, "notificationLevel");
            a.notificationLevel = value != null ? value.intValue() : null;
            a.notificationLevelModified = Json.lng(m, "notificationLevelModified");
            a.imageLimit = (int) num(m, "imageLimit", defaultImageLimit);
            a.password = Json.str(m, "password");
            a.recoveryRequests = (int) num(m, "recoveryRequests", 0);
            accounts.add(a);
            nextAccountId = Math.max(nextAccountId, a.id + 1);
        }
        for (Object o : list(root, "records")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Record r = new Record();
            r.serverId = num(m, "serverId", 0);
            r.type = Json.str(m, "type");
            r.owner = Json.str(m, "owner");
            Object fields = m.get("fields");
            if (fields instanceof Map) {
                r.fields = (Map<String, Object>) fields;
            }
            r.modified = num(m, "modified", 0);
            r.downloads = num(m, "downloads", 0);
            r.likes = num(m, "likes", 0);
            r.dislikes = num(m, "dislikes", 0);
            Object votes = m.get("votes");
            if (votes instanceof Map) {
                for (Map.Entry<String, Object> vote : ((Map<String, Object>) votes).entrySet()) {
                    r.votes.put(Long.valueOf(vote.getKey()), ((Number) vote.getValue()).intValue());
                }
            }
            records.put(r.serverId, r);
            nextRecordId = Math.max(nextRecordId, r.serverId + 1);
        }
        for (Object o : list(root, "packages")) {
            Map<String, Object> m = (Map<String, Object>) o;
            WordPackage p = new WordPackage();
            p.id = (int) num(m, "id", 0);
            p.title = Json.str(m, "title");
            p.lastModification = num(m, "lastModification", 0);
            p.countWords = (int) num(m, "countWords", 0);
            p.difficultyLevel = (int) num(m, "difficultyLevel", 0);
            p.reg = num(m, "reg", 0);
            p.learnLanguage = Json.str(m, "learnLanguage");
            p.nativeLanguage = Json.str(m, "nativeLanguage");
            String image = Json.str(m, "image");
            p.image = image != null ? Base64.getMimeDecoder().decode(image) : null;
            for (Object word : list(m, "words")) {
                p.words.add(String.valueOf(word));
            }
            packages.add(p);
        }
        for (Object o : list(root, "lexicon")) {
            Map<String, Object> m = (Map<String, Object>) o;
            LexiconWord w = new LexiconWord();
            w.learnLanguage = Json.str(m, "learnLanguage");
            w.nativeLanguage = Json.str(m, "nativeLanguage");
            w.name = Json.str(m, "name");
            w.translation = Json.str(m, "translation");
            w.translationAddition = Json.str(m, "translationAddition");
            w.transcription = Json.str(m, "transcription");
            w.example = Json.str(m, "example");
            w.exampleTranslation = Json.str(m, "exampleTranslation");
            Object images = m.get("images");
            if (images instanceof List) {
                for (Object image : (List<Object>) images) {
                    w.images.add(Base64.getMimeDecoder().decode(image.toString()));
                }
            }
            lexicon.add(w);
        }
        value = Json.lng(root, "nextAccountId");
        if (value != null) {
            nextAccountId = Math.max(nextAccountId, value);
        }
        value = Json.lng(root, "nextRecordId");
        if (value != null) {
            nextRecordId = Math.max(nextRecordId, value);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> map, String name) {
        Object value = map.get(name);
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static long num(Map<String, Object> map, String name, long fallback) {
        Long value = Json.lng(map, name);
        return value != null ? value : fallback;
    }
}
