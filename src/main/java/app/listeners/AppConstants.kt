/*
 * Keeps the app's process-wide state in mutable static fields of one companion object: pixel sizes
 * from the system display density, display and feature flags, the signed-in account's ids, two
 * shared number formats and the highest server time seen. Every public companion field carries
 * @JvmField, so Java code reads and writes them as plain static fields, and each start value is
 * computed once when the class loads. Other code writes the primary fields and then calls
 * updateAliases(), which copies them one way into their duplicate names; the sign-in helpers read
 * subscriptionId and subscriptionCheckId, which that call fills from subscriptionStart and
 * subscriptionEnd.
 */
package app.listeners

import app.crypto.AesDecryptor
import android.content.res.Resources
import android.os.Build
import app.model2.Language
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

open class AppConstants {
    /**
     * The only member outside the companion, so it is read from an AppConstants instance rather
     * than as a static field; because the class is open, a subclass object also serves.
     */
    @JvmField
    val playMarketUrl = "market://details?id=com.example.lite"

    companion object {
        @JvmField var VALUE_ONE = 0
        @JvmField var VALUE_TWO = 0
        @JvmField var VALUE_THREE = 0
        @JvmField var VALUE_FOUR = 0
        @JvmField var VALUE_FIVE = 0
        @JvmField var VALUE_SIX = 0
        @JvmField var VALUE_SEVEN = 0
        @JvmField var VALUE_EIGHT = 0
        @JvmField var VALUE_NINE = 0
        @JvmField var VALUE_TEN = 0
        @JvmField var VALUE_ELEVEN = 0
        @JvmField var VALUE_TWELVE = 0
        @JvmField var VALUE_THIRTEEN = 0
        @JvmField var VALUE_FOURTEEN = 0
        @JvmField var VALUE_FIFTEEN = 0
        @JvmField var VALUE_SIXTEEN = 0

        /**
         * Of the FLAG_ fields only FLAG_FIVE, FLAG_SIX and FLAG_EIGHT start true; the rest start
         * false.
         */
        @JvmField var FLAG_ONE = false
        @JvmField var FLAG_TWO = false
        @JvmField var FLAG_THREE = false
        @JvmField var FLAG_FOUR = false
        @JvmField var FLAG_FIVE = true
        @JvmField var FLAG_SIX = true

        /**
         * Read by hasSubscription() together with subscriptionCheckId; updateAliases() overwrites
         * both from subscriptionStart and subscriptionEnd, so a value written here directly lasts
         * only until the next updateAliases() call.
         */
        @JvmField
        var subscriptionId: Long? = null
        @JvmField
        var subscriptionCheckId: Long? = null
        @JvmField var syncCounter = 0
        /**
         * recordMaxSyncTime() only ever raises it, keeping the larger of the stored and the new
         * value; because it starts at 0, a zero or negative server time passed there never changes
         * it.
         */
        @JvmField var maxSyncTime = 0L
        @JvmField var lastShareText: String? = null

        @JvmField var FLAG_SEVEN = false

        @JvmField var VALUE_SEVENTEEN = 0
        @JvmField var VALUE_EIGHTEEN = 0
        @JvmField var VALUE_NINETEEN = 0
        @JvmField var VALUE_TWENTY = 0
        @JvmField var VALUE_TWENTY_ONE = 0

        /**
         * Each DECODED_TEXT_ value is computed once at class load; an exception from
         * AesDecryptor.decrypt here would surface as ExceptionInInitializerError on the first use
         * of AppConstants, and later uses would then fail with NoClassDefFoundError.
         */
        @JvmField val DECODED_TEXT_ONE = AesDecryptor.decrypt("")
        @JvmField val DECODED_TEXT_TWO = AesDecryptor.decrypt("")
        @JvmField val DECODED_TEXT_THREE = AesDecryptor.decrypt("")
        @JvmField val DECODED_TEXT_FOUR = AesDecryptor.decrypt("")

        /**
         * Formats whole numbers with English digits whatever the device locale, and without
         * grouping; DecimalFormat rounds half-even by default, so 12.5 gives "12", 13.5 gives "14"
         * and 1234.0 gives "1234".
         */
        @JvmField val DECIMAL_FORMAT_INT = DecimalFormat("##0", DecimalFormatSymbols(Locale.ENGLISH))
        /**
         * Uses the default locale's symbols as they are when the class loads, groups by three and
         * keeps at most two decimals with no trailing zeros: under English symbols 1234567.891
         * gives "1,234,567.89" and 5.0 gives "5"; a later locale change does not touch this
         * instance.
         */
        @JvmField val DECIMAL_FORMAT_AMOUNT = DecimalFormat("#,###,###,###,##0.##")

        @JvmField var FLAG_EIGHT = true

        @JvmField val DECODED_TEXT_FIVE = AesDecryptor.decrypt("")

        // Names the callers read under their own names. Sizes are pixels for the system display
        // density (AppSettings.initAppState measures the same density into dp1..dp150).
        private val systemMetrics = Resources.getSystem().displayMetrics
        /**
         * Converts dp to pixels by truncating, not rounding: at density 2.625, dp(1) is 2, dp(5)
         * is 13 (from 13.125) and dp(150) is 393 (from 393.75); at density 0.75, dp(1) is 0, so
         * one-dp sizes vanish on such screens.
         */
        private fun dp(value: Int): Int = (value * systemMetrics.density).toInt()

        // Written by AppSettings (measureDisplay, initAppState, loadPreferences, setFlagByIndex,
        // loadSettingsFromDb); the start values hold until then.
        @JvmField var displayWidth = systemMetrics.widthPixels
        @JvmField var displayHeight = systemMetrics.heightPixels
        @JvmField var dp1 = dp(1)
        @JvmField var dp2 = dp(2)
        @JvmField var dp3 = dp(3)
        @JvmField var dp5 = dp(5)
        @JvmField var dp6 = dp(6)
        @JvmField var dp7 = dp(7)
        @JvmField var dp8 = dp(8)
        @JvmField var dp10 = dp(10)
        @JvmField var dp15 = dp(15)
        @JvmField var dp18 = dp(18)
        @JvmField var dp20 = dp(20)
        @JvmField var dp30 = dp(30)
        @JvmField var dp40 = dp(40)
        @JvmField var dp45 = dp(45)
        @JvmField var dp50 = dp(50)
        @JvmField var dp60 = dp(60)
        @JvmField var dp100 = dp(100)
        @JvmField var dp150 = dp(150)
        @JvmField var refreshFlag = false
        /**
         * Starts at 1; themeColor, themeMode and themeIndex copy it at class load and again on
         * each updateAliases() call, and useSystemTheme takes nightMode the same way.
         */
        @JvmField var themeStyle = 1
        @JvmField var nightMode = false
        // Per-language display flags (setFlagByIndex 0..5); stored settings default to true.
        @JvmField var showTranscription = true
        @JvmField var showAdditionTranslations = true
        @JvmField var showExamples = true
        @JvmField var showImages = true
        @JvmField var downloadDataFromServer = true
        @JvmField var shuffleTranslations = true
        /**
         * Both start null; updateAliases() copies subscriptionStart into subscriptionId and
         * subscriptionEnd into subscriptionCheckId and subscriptionHash, so while either is null
         * or not above 0, hasSubscription() is false after that call.
         */
        @JvmField var subscriptionStart: Long? = null
        @JvmField var subscriptionEnd: Long? = null
        @JvmField var subscriptionLevel = 0
        @JvmField var cachedEmail: String? = null
        @JvmField var cachedProfile: Any? = null
        @JvmField var cachedSetting: Any? = null
        @JvmField var subscriptionHash: Long? = null

        // Other names of the values above; updateAliases() copies the values into them.
        @JvmField var screenWidth = displayWidth
        /**
         * These start equal to their primaries because initialisers run in declaration order,
         * after displayWidth, the flags and themeStyle above; a direct write to one of these names
         * is lost at the next updateAliases() call.
         */
        @JvmField var SCREEN_WIDTH = displayWidth
        @JvmField var CONTENT_WIDTH = displayWidth
        @JvmField var screenHeight = displayHeight
        @JvmField var showTranscriptions = true
        @JvmField var transcriptionEnabled = true
        @JvmField var transcriptionFeature = true
        @JvmField var transcriptionAvailable = true
        @JvmField var primaryFeatureEnabled = true
        @JvmField var SHOW_PRONUNCIATION = true
        @JvmField var showAdditionalTranslations = true
        @JvmField var additionalTranslationEnabled = true
        @JvmField var showTranslationAddition = true
        @JvmField var showAdditions = true
        @JvmField var showExtra = true
        @JvmField var useTranslationAddition = true
        @JvmField var translationAdditionFeature = true
        @JvmField var secondTranslationEnabled = true
        @JvmField var secondaryFeatureEnabled = true
        @JvmField var SHOW_TRANSLATION_ADDITION = true
        @JvmField var examplesEnabled = true
        @JvmField var examplesFeature = true
        @JvmField var thirdFeatureEnabled = true
        @JvmField var EXAMPLES_ENABLED = true
        @JvmField var SHOW_MEANINGS = true
        @JvmField var imagesEnabled = true
        @JvmField var imagesFeature = true
        @JvmField var fourthFeatureEnabled = true
        @JvmField var SHOW_SIDE_COLUMN = true
        @JvmField var autoLookupEnabled = true
        @JvmField var autoTranslate = true
        @JvmField var extendedSearch = true
        @JvmField var extendedData = true
        @JvmField var defaultFlags = true
        @JvmField var defaultSort = true
        @JvmField var sourceFlag = true
        @JvmField var shuffleOption = true
        @JvmField var stripAccents = true
        @JvmField var SHUFFLE_TAGS = true
        @JvmField var joinFlag = true
        @JvmField var altFormat = true
        @JvmField var formatTranslations = true
        @JvmField var compactTranslation = true
        @JvmField var themeColor = themeStyle
        @JvmField var themeMode = themeStyle
        @JvmField var themeIndex = themeStyle

        /**
         * Copies values into their other names: the measured display size, the per-language
         * flags, the theme, and the signed-in account that loadSettingsFromDb reads from the
         * settings (kind 6 server id into subscriptionStart, 7 local id into subscriptionEnd, 8 the
         * sign-in source 23 Google / 24 Facebook / 25 e-mail into subscriptionLevel).
         */
        @JvmStatic
        fun updateAliases() {
            // The copy runs one way, primary to alias: if AppSettings sets displayWidth to 1080,
            // screenWidth, SCREEN_WIDTH and CONTENT_WIDTH still hold the class-load width until
            // this runs, and read 1080 afterwards.
            screenWidth = displayWidth
            SCREEN_WIDTH = displayWidth
            CONTENT_WIDTH = displayWidth
            screenHeight = displayHeight
            // Each per-language flag fans out to a fixed group: showTranscription to six names,
            // showAdditionTranslations to ten, showExamples to five, showImages to four,
            // downloadDataFromServer to seven and shuffleTranslations to seven, so every name in a
            // group reads the same after this call.
            showTranscriptions = showTranscription
            transcriptionEnabled = showTranscription
            transcriptionFeature = showTranscription
            transcriptionAvailable = showTranscription
            primaryFeatureEnabled = showTranscription
            SHOW_PRONUNCIATION = showTranscription
            showAdditionalTranslations = showAdditionTranslations
            additionalTranslationEnabled = showAdditionTranslations
            showTranslationAddition = showAdditionTranslations
            showAdditions = showAdditionTranslations
            showExtra = showAdditionTranslations
            useTranslationAddition = showAdditionTranslations
            translationAdditionFeature = showAdditionTranslations
            secondTranslationEnabled = showAdditionTranslations
            secondaryFeatureEnabled = showAdditionTranslations
            SHOW_TRANSLATION_ADDITION = showAdditionTranslations
            examplesEnabled = showExamples
            examplesFeature = showExamples
            thirdFeatureEnabled = showExamples
            EXAMPLES_ENABLED = showExamples
            SHOW_MEANINGS = showExamples
            imagesEnabled = showImages
            imagesFeature = showImages
            fourthFeatureEnabled = showImages
            SHOW_SIDE_COLUMN = showImages
            autoLookupEnabled = downloadDataFromServer
            autoTranslate = downloadDataFromServer
            extendedSearch = downloadDataFromServer
            extendedData = downloadDataFromServer
            defaultFlags = downloadDataFromServer
            defaultSort = downloadDataFromServer
            sourceFlag = downloadDataFromServer
            shuffleOption = shuffleTranslations
            stripAccents = shuffleTranslations
            SHUFFLE_TAGS = shuffleTranslations
            joinFlag = shuffleTranslations
            altFormat = shuffleTranslations
            formatTranslations = shuffleTranslations
            compactTranslation = shuffleTranslations
            themeColor = themeStyle
            themeMode = themeStyle
            themeIndex = themeStyle
            // The theme spinner (SelectionListener kind 2) reads the night flag under this name.
            useSystemTheme = nightMode
            // Example: with subscriptionStart 42 and subscriptionEnd 7, this sets subscriptionId
            // 42 and subscriptionCheckId 7, so hasSubscription() turns true and
            // getSubscriptionId() returns 42; with subscriptionEnd null, the boolean sign-in
            // helpers report false and the id helpers return null.
            subscriptionId = subscriptionStart
            subscriptionCheckId = subscriptionEnd
            // The account's key (kind 7) under the name the profile edit and password change send it by.
            subscriptionHash = subscriptionEnd
            // cloudType takes subscriptionLevel as it is; nothing here limits it to 23, 24 or 25,
            // and the start value 0 matches none of them.
            cloudType = subscriptionLevel
        }

        // Logging and debug switches: off in this build.
        @JvmField var debug = false
        @JvmField var DEBUG = false
        @JvmField var debugEnabled = false
        @JvmField var debugMode = false
        @JvmField var logEnabled = false
        @JvmField var verbose = false
        @JvmField var VERBOSE = false
        @JvmField var DEFAULT_TRACE = false
        @JvmField var flag = false
        @JvmField var trainFlag = false
        @JvmField var initialized = false

        // Platform checks (status bar colour and drawable tint need API 21).
        @JvmField var isLollipopOrHigher = Build.VERSION.SDK_INT >= 21
        /**
         * These and isLollipopOrHigher above are evaluated once from Build.VERSION.SDK_INT at
         * class load, so the four always start equal, but as plain vars each can be overwritten on
         * its own.
         */
        @JvmField var statusBarColorSupported = Build.VERSION.SDK_INT >= 21
        @JvmField var STATUS_BAR_TINT = Build.VERSION.SDK_INT >= 21
        @JvmField var useDrawableTint = Build.VERSION.SDK_INT >= 21

        // Other switches.
        @JvmField var animationsEnabled = true
        @JvmField var mediaEnabled = true
        @JvmField var billingEnabled = true
        @JvmField var enabled = true
        @JvmField var isOnline = true
        @JvmField var exportComments = true
        @JvmField var exportSearchQuery = true
        @JvmField var extraPaddingEnabled = false
        @JvmField var showTagCode = false
        @JvmField var showGalleryIcon = false
        @JvmField var slidesEnabled = false
        @JvmField var slideText = false
        @JvmField var useSystemTheme = false
        @JvmField var cardRefreshEnabled = false
        @JvmField var flagEnabled = true
        @JvmField var timerMode = false
        @JvmField var toggleEnabled = false
        // The sign-in source of the account (23 Google, 24 Facebook, 25 e-mail), see updateAliases.
        @JvmField var cloudType = 0

        // The "ka" request parameter: an app key that is hidden in this copy, so it stays empty.
        @JvmField var appKey = ""
        /**
         * Each of these nine copies appKey's value when the class loads; a later write to appKey
         * does not reach them, and updateAliases() does not copy them either.
         */
        @JvmField var apiKey = appKey
        @JvmField var appVersion = appKey
        @JvmField var clientVersion = appKey
        @JvmField var imageApiKey = appKey
        @JvmField var translateApiKey = appKey
        @JvmField var REQUEST_KEY = appKey
        @JvmField var requestPrefix = appKey
        @JvmField var requestSuffix = appKey
        @JvmField var version = appKey

        /**
         * Both names refer to the same DecimalFormat objects as DECIMAL_FORMAT_AMOUNT and
         * DECIMAL_FORMAT_INT, not copies, so a pattern or rounding change made through one name
         * shows through the other.
         */
        @JvmField val amountFormat = DECIMAL_FORMAT_AMOUNT
        @JvmField val percentFormat = DECIMAL_FORMAT_INT

        // Sizes in pixels.
        @JvmField var adHeight = dp(50)
        /**
         * Like adHeight above, each size here is dp() of its number taken once at class load and
         * truncated the same way: at density 2.625, adHeight is 131 px and arrowSize 63 px.
         */
        @JvmField var arrowSize = dp(24)
        @JvmField var avatarPaddingStart = dp(10)
        @JvmField var avatarWidth = dp(40)
        @JvmField var badgeGap = dp(5)
        @JvmField var badgeSize = dp(20)
        @JvmField var barHeight = dp(50)
        @JvmField var barPadding = dp(10)
        @JvmField var baseMargin = dp(10)
        @JvmField var baseOffset = dp(100)
        // The settings rows' unit (MenuItemView: start padding, value columns of 20 and 35 units):
        // 5 dp leaves a phone's row room for its title beside the 175 dp value column.
        @JvmField var baseSize = dp(5)
        @JvmField var baseSizeTablet = dp(90)
        @JvmField var baseSpacing = dp(5)
        @JvmField var baseTimeout = dp(40)
        @JvmField var baseUnit = dp(50)
        @JvmField var blockHeight = dp(50)
        @JvmField var blockWidth = dp(50)
        @JvmField var BOTTOM_HEIGHT = dp(50)
        @JvmField var bottomInset = dp(10)
        @JvmField var bottomPadding = dp(1)
        @JvmField var BUTTON_HEIGHT = dp(15)
        @JvmField var buttonHeight = dp(50)
        @JvmField var buttonSize = dp(40)
        @JvmField var cardPadding = dp(5)
        @JvmField var cellSize = dp(60)
        @JvmField var chartBaseOffset = dp(10)
        @JvmField var chartExtraOffset = dp(10)
        @JvmField var chartOffsetBottom = dp(10)
        @JvmField var chartOffsetTop = dp(10)
        @JvmField var checkboxAreaWidth = dp(40)
        @JvmField var checkboxSize = dp(30)
        @JvmField var chipHeight = dp(30)
        @JvmField var chipMargin = dp(5)
        @JvmField var chipWidth = dp(30)
        @JvmField var collapsedSize = dp(30)
        @JvmField var COLUMN_GAP = dp(5)
        @JvmField var compactItemHeight = dp(40)
        @JvmField var compactPaddingStart = dp(10)
        @JvmField var CORNER_RADIUS = dp(10)
        @JvmField var cornerRadius = dp(5)
        @JvmField var defaultHeight = dp(20)
        @JvmField var defaultPadding = dp(5)
        @JvmField var defaultSize = dp(100)
        @JvmField var dialogBaseWidth = dp(100)
        @JvmField var dialogGravity = dp(10)
        @JvmField var dialogMargin = dp(50)
        @JvmField var dialogWidthUnit = dp(75)
        @JvmField var digitWidth = dp(8)
        @JvmField var dividerSize = dp(1)
        @JvmField var DP_SIZE = dp(60)
        @JvmField var edgePadding = dp(10)
        @JvmField var endMargin = dp(10)
        @JvmField var endPadding = dp(10)
        @JvmField var EXPANDED_HEIGHT = dp(100)
        @JvmField var expandedMargin = dp(20)
        @JvmField var expandedSize = dp(60)
        @JvmField var extraHeight = dp(10)
        @JvmField var extraMargin = dp(10)
        @JvmField var extraPadding = dp(10)
        @JvmField var extraSize = dp(50)
        @JvmField var extraSpacing = dp(5)
        @JvmField var extraWidth = dp(20)
        @JvmField var GRID_UNIT = dp(40)
        @JvmField var halfTileSize = dp(40)
        @JvmField var headerHeight = dp(60)
        @JvmField var heightUnit = dp(50)
        /**
         * HIDDEN_WIDTH, imagesPanelWidth, MIN_SIDE_WIDTH, targetWidth, verticalOffset and
         * widthPadding start at a plain 0 pixels rather than a dp() value, so anything sized from
         * them gets zero until other code assigns them.
         */
        @JvmField var HIDDEN_WIDTH = 0
        @JvmField var HIGHLIGHT_WIDTH = dp(40)
        @JvmField var horizontalPadding = dp(10)
        /**
         * ICON_SIZE is 10 dp less than TEXT_PADDING_START; at density 2.625 that is 105 px against
         * 131 px, leaving 26 px between the icon's width and the text's start.
         */
        @JvmField var ICON_SIZE = dp(40)
        @JvmField var iconHeight = dp(10)
        @JvmField var iconInset = dp(5)
        @JvmField var iconMargin = dp(5)
        @JvmField var iconPadding = dp(20)
        @JvmField var iconSize = dp(30)
        @JvmField var iconSizeLarge = dp(40)
        @JvmField var iconSpacing = dp(10)
        @JvmField var imageMargin = dp(2)
        @JvmField var imageSize = dp(50)
        @JvmField var imagesMargin = dp(5)
        @JvmField var imagesPanelWidth = 0
        @JvmField var innerPadding = dp(5)
        @JvmField var ITEM_PADDING = dp(10)
        @JvmField var itemHeight = dp(50)
        @JvmField var itemMargin = dp(100)
        @JvmField var itemMinHeight = dp(40)
        @JvmField var itemPadding = dp(10)
        @JvmField var itemPaddingEnd = dp(10)
        @JvmField var itemPaddingStart = dp(10)
        // The image cell of the typing trainings (ATrain4/8): five fit across a phone, whose
        // ATrain8 hides its menu bar only on screens narrower than that.
        @JvmField var itemSize = dp(60)
        @JvmField var itemSpacing = dp(1)
        @JvmField var itemWidth = dp(150)
        @JvmField var itemWidthExtra = dp(50)
        @JvmField var landscapeOffset = dp(10)
        @JvmField var largeIconSize = dp(40)
        @JvmField var largeMargin = dp(20)
        @JvmField var largeSize = dp(100)
        @JvmField var largeSpacing = dp(20)
        @JvmField var leftPadding = dp(10)
        @JvmField var lineEndThreshold = dp(40)
        @JvmField var lineHeight = dp(30)
        @JvmField var marginMedium = dp(10)
        @JvmField var markerSize = dp(10)
        @JvmField var MAX_COLUMN_UNIT = dp(100)
        @JvmField var mediumMargin = dp(10)
        @JvmField var mediumSpacing = dp(10)
        @JvmField var menuHeight = dp(50)
        /**
         * menuRowMinHeight, minRowHeight, rowMinHeight and navigationBarHeight all start at 48 dp,
         * 126 px at density 2.625, but each is its own var, so changing one leaves the others
         * unchanged.
         */
        @JvmField var menuRowMinHeight = dp(48)
        @JvmField var MIN_COLUMN_WIDTH = dp(60)
        @JvmField var MIN_SIDE_WIDTH = 0
        @JvmField var minFreeWidth = dp(40)
        @JvmField var minHeight = dp(100)
        @JvmField var minImageSize = dp(50)
        @JvmField var minItemHeight = dp(40)
        @JvmField var minItemSize = dp(50)
        @JvmField var minRowHeight = dp(48)
        @JvmField var navigationBarHeight = dp(48)
        @JvmField var offset = dp(10)
        @JvmField var padding = dp(10)
        @JvmField var PADDING_END = dp(10)
        @JvmField var PADDING_MEDIUM = dp(10)
        @JvmField var PADDING_START = dp(10)
        @JvmField var paddingEnd = dp(10)
        @JvmField var paddingHeight = dp(10)
        @JvmField var paddingLarge = dp(20)
        @JvmField var paddingMedium = dp(10)
        @JvmField var paddingSize = dp(10)
        @JvmField var paddingSmall = dp(5)
        @JvmField var paddingStart = dp(10)
        @JvmField var paddingTiny = dp(2)
        @JvmField var paddingTop = dp(10)
        @JvmField var paddingVertical = dp(5)
        @JvmField var padMedium = dp(10)
        @JvmField var padSmall = dp(5)
        @JvmField var padTiny = dp(2)
        @JvmField var panelHeight = dp(50)
        @JvmField var panelMargin = dp(50)
        @JvmField var PROGRESS_UNIT = dp(50)
        @JvmField var progressUnit = dp(40)
        @JvmField var ratingBarMargin = dp(5)
        @JvmField var ratingBarSize = dp(20)
        @JvmField var ratingBaseA = dp(75)
        @JvmField var ratingBaseB = dp(40)
        @JvmField var refreshViewHeight = dp(40)
        @JvmField var rightInset = dp(10)
        @JvmField var rightTextPadding = dp(10)
        @JvmField var ROW_MARGIN = dp(10)
        @JvmField var ROW_PADDING_BOTTOM = dp(5)
        @JvmField var ROW_PADDING_START = dp(10)
        @JvmField var rowBottomPadding = dp(1)
        @JvmField var rowEndPadding = dp(10)
        @JvmField var rowHeight = dp(50)
        @JvmField var rowInset = dp(40)
        @JvmField var rowMinHeight = dp(48)
        @JvmField var rowPaddingBottom = dp(1)
        @JvmField var rowSeparatorHeight = dp(1)
        @JvmField var rowSpacing = dp(1)
        @JvmField var scoreCircleExtra = dp(10)
        @JvmField var screenMargin = dp(40)
        @JvmField var screenPadding = dp(10)
        @JvmField var scrollMargin = dp(20)
        @JvmField var scrollPadding = dp(20)
        @JvmField var scrollThreshold = dp(50)
        @JvmField var secondOffset = dp(100)
        @JvmField var SHOWN_WIDTH = dp(40)
        @JvmField var showMoreHeight = dp(40)
        @JvmField var showMoreMargin = dp(5)
        @JvmField var showMorePadding = dp(5)
        @JvmField var SIDE_PADDING = dp(10)
        @JvmField var sideBase = dp(10)
        @JvmField var sideMargin = dp(10)
        @JvmField var sidePadding = dp(10)
        @JvmField var sideWidth = dp(40)
        @JvmField var SIZE_BASE = dp(100)
        @JvmField var SIZE_STEP = dp(50)
        @JvmField var slideDistance = dp(50)
        @JvmField var smallIconSize = dp(20)
        @JvmField var smallMargin = dp(5)
        @JvmField var smallPadding = dp(5)
        @JvmField var sortPadding = dp(10)
        @JvmField var spacing = dp(2)
        @JvmField var SPACING = dp(5)
        @JvmField var SPACING_UNIT = dp(50)
        @JvmField var spacingL = dp(10)
        @JvmField var spacingLarge = dp(15)
        @JvmField var spacingM = dp(8)
        @JvmField var spacingMedium = dp(10)
        @JvmField var spacingS = dp(5)
        @JvmField var spacingSmall = dp(5)
        @JvmField var spacingTiny = dp(2)
        @JvmField var spacingXl = dp(12)
        @JvmField var spacingXs = dp(3)
        @JvmField var spacingXxl = dp(20)
        @JvmField var spinnerPadding = dp(10)
        @JvmField var spinnerPaddingEnd = dp(10)
        @JvmField var spinnerPaddingStart = dp(10)
        @JvmField var startPadding = dp(10)
        @JvmField var syncIconLayoutWidth = dp(40)
        @JvmField var syncIconMargin = dp(5)
        @JvmField var syncIconWidth = dp(30)
        @JvmField var tabletItemHeight = dp(90)
        @JvmField var tabletThreshold = dp(100)
        @JvmField var tagMargin = dp(5)
        @JvmField var tagScrollMargin = dp(10)
        @JvmField var targetWidth = 0
        // The text of a training tile (ATrainSelect) starts after its icon (ICON_SIZE).
        @JvmField var TEXT_PADDING_START = dp(50)
        @JvmField var textEndPadding = dp(10)
        @JvmField var textGap = dp(5)
        @JvmField var textPadding = dp(10)
        @JvmField var themeSpinnerWidth = dp(150)
        @JvmField var thumbnailMargin = dp(10)
        @JvmField var thumbnailPadding = dp(5)
        @JvmField var thumbSize = dp(40)
        @JvmField var titleEndMargin = dp(10)
        @JvmField var titleHeight = dp(50)
        @JvmField var toolbarHeight = dp(56)
        @JvmField var TOP_HEIGHT = dp(50)
        @JvmField var topMargin = dp(20)
        @JvmField var topOffset = dp(50)
        @JvmField var touchSlop = dp(10)
        @JvmField var translationsShowHeight = dp(40)
        @JvmField var unit = dp(50)
        @JvmField var unitHeight = dp(40)
        @JvmField var unitSize = dp(30)
        @JvmField var unitWidth = dp(75)
        @JvmField var verticalOffset = 0
        @JvmField var widthPadding = 0
        // Dialog-like screens are this many units wide at most (ATrainSelect 5, ALanguageAdd 8):
        // on a phone they take the whole width.
        @JvmField var widthUnit = dp(80)
        @JvmField var WORD_WIDTH = dp(100)

        // The signed-in account: subscriptionId is its server id, subscriptionCheckId its local id.
        @JvmStatic fun isSignedIn(): Boolean = hasSubscription()
        /**
         * The four boolean helpers here return hasSubscription() unchanged, so signed-in, sync
         * allowed, sync enabled and image sync always give the same answer.
         */
        @JvmStatic fun isSyncAllowed(): Boolean = hasSubscription()
        @JvmStatic fun isSyncEnabled(): Boolean = hasSubscription()
        @JvmStatic fun syncImages(): Boolean = hasSubscription()
        /**
         * These seven return getSubscriptionId(): the server id when both ids are above 0, else
         * null. The function subscriptionId() differs from the field of the same name by that
         * check, for example a field value of 42 with subscriptionCheckId null yields null here.
         */
        @JvmStatic fun subscriptionId(): Long? = getSubscriptionId()
        @JvmStatic fun currentUserId(): Long? = getSubscriptionId()
        @JvmStatic fun currentAccountId(): Long? = getSubscriptionId()
        @JvmStatic fun getCurrentUser(): Long? = getSubscriptionId()
        @JvmStatic fun getCurrentId(): Long? = getSubscriptionId()
        @JvmStatic fun voiceSettingId(): Long? = getSubscriptionId()
        @JvmStatic fun getConnectedUserId(): Long? = getSubscriptionId()

        // The server time ("sd0") of a reply.
        @JvmStatic fun updateServerStamp(value: Long?) = recordMaxSyncTime(value)
        /**
         * Same effect as updateServerStamp(): the stored time can only grow.
         */
        @JvmStatic fun setSyncId(value: Long?) = recordMaxSyncTime(value)

        /**
         * Matches four fixed addresses ignoring case, so a differently capitalised address still
         * passes; surrounding spaces are not trimmed, so a padded address fails, and null returns
         * false.
         */
        @JvmStatic
        fun isDeveloperEmail(email: String?): Boolean {
            if (email != null) {
                if ("user.one@mail.example".equals(email, true)
                        || "user.two@mail.example".equals(email, true)
                        || "user.three@mail.example".equals(email, true)
                        || "user.four@mail.example".equals(email, true)) {
                    return true
                }
            }
            return false
        }

        /**
         * Returns subscriptionId only when hasSubscription() holds, so a stored id of 0, a
         * negative id or a missing subscriptionCheckId all give null.
         */
        @JvmStatic
        fun getSubscriptionId(): Long? = if (hasSubscription()) subscriptionId else null

        /**
         * Requires both ids to be non-null and strictly positive: 42 and 7 give true, while 42
         * with null or 42 with 0 give false; a subscriptionId of 0 fails before
         * subscriptionCheckId is looked at.
         */
        @JvmStatic
        fun hasSubscription(): Boolean {
            return subscriptionId.let { subscriptionId ->
                subscriptionId != null && subscriptionId > 0 && subscriptionCheckId.let { subscriptionCheckId ->
                    subscriptionCheckId != null && subscriptionCheckId > 0
                }
            }
        }

        // Only these languages have their own page; the rest use the English one
        @JvmStatic
        fun getShareTagUrl(lang: Language): String {
            // Picks the page by enum position, so reordering Language changes the result: ordinal
            // 39 gives "de" and the de_share_tag.html page, while any ordinal other than 0, 39 or
            // 41 falls back to "en".
            val language_url = when (lang.ordinal) {
                0 -> "ru"
                39 -> "de"
                41 -> "fa"
                else -> "en"
            }
            return "http://docs.example/documentation/sharing_tag/$language_url${"_share_tag.html"}"
        }

        @JvmStatic
        fun getShareImageUrl(lang: Language): String {
            // Uses the same ordinal-to-language choice as getShareTagUrl, but with full literal
            // addresses, so the two methods agree only while their lists of ordinals match.
            return when (lang.ordinal) {
                0 -> "http://docs.example/documentation/sharing/ru_share_image.html"
                39 -> "http://docs.example/documentation/sharing/de_share_image.html"
                41 -> "http://docs.example/documentation/sharing/fa_share_image.html"
                else -> "http://docs.example/documentation/sharing/en_share_image.html"
            }
        }

        @JvmStatic
        fun recordMaxSyncTime(value: Long?) {
            // A null value is ignored; otherwise the larger value wins: a stored 100 with 150
            // gives 150, and with 90 stays 100.
            if (value != null)
                maxSyncTime = Math.max(value, maxSyncTime)
        }
    }
}
