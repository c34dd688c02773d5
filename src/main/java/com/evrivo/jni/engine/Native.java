/*
 * Connects Java to a native dictionary library: the static initializer loads the library, the
 * native declarations query and drive it, and the public add and build methods turn their
 * arguments into block objects that describe pieces of a translated article. Every block builder
 * ends in sendBlockToParent, which stamps the pending CSS data on the block and passes it to the
 * WordLookupController and to the EngineCallback, either or both of which may be unset. Several
 * builders read and write shared instance state (link, hide-control and popup-image flags, hide
 * counters and the last hide label), so a block's fields depend on the order of earlier calls.
 * flagTranslation with code 0 resets most of that state and relays every event code to both
 * receivers. setCssData has to run before the block that should carry its CSS entry, and each
 * instance takes a sequential id from a static counter.
 */
package com.evrivo.jni.engine;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.CancelCheck;
import com.evrivo.core.WordLookupController;
import com.evrivo.translation.ResultMode;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.translation.block.ArticleEventBlock;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.BlockType;
import com.evrivo.translation.block.DivBlock;
import com.evrivo.translation.block.FlashCardLinkBlock;
import com.evrivo.translation.block.HideControlBlock;
import com.evrivo.translation.block.ImageBlock;
import com.evrivo.translation.block.LabelBlock;
import com.evrivo.translation.block.LiBlock;
import com.evrivo.translation.block.ListBlock;
import com.evrivo.translation.block.ManagedSwitchBlock;
import com.evrivo.translation.block.MediaBlock;
import com.evrivo.translation.block.MediaContainerBlock;
import com.evrivo.translation.block.MediaContainerBlock2;
import com.evrivo.translation.block.NoBrBlock;
import com.evrivo.translation.block.NumberedBlock;
import com.evrivo.translation.block.PhoneticBlock;
import com.evrivo.translation.block.PopupBlock;
import com.evrivo.translation.block.SizedBlock;
import com.evrivo.translation.block.SoundBlock;
import com.evrivo.translation.block.SwitchBlock;
import com.evrivo.translation.block.SwitchControlBlock;
import com.evrivo.translation.block.SwitchStateBlock;
import com.evrivo.translation.block.TableBlock;
import com.evrivo.translation.block.TableCellBlock;
import com.evrivo.translation.block.TableRowBlock;
import com.evrivo.translation.block.TestInputBlock;
import com.evrivo.translation.block.TestTokenBlock;
import com.evrivo.translation.block.TextBlock;
import com.evrivo.translation.block.TextSliceBlock;
import com.evrivo.translation.block.ToggleBlock;
import com.evrivo.translation.block.UrlBlock;
import com.evrivo.wrappers.engine.EngineCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only the static id counter is atomic; none of the instance fields holding flags, counters and
 * CSS data is synchronized.
 */
public class Native
{
    /**
     * Being static, it can be called before any instance exists, because the static initializer
     * has already loaded the library by the time any static member is used.
     */
    public static native int getEngineVersion();

    /**
     * Set once in the constructor and passed as the dictionary index by getDictionaryLocalizedText
     * and getListLocalizedText.
     */
    private int id;

    /**
     * Shared id source starting at 0: the first instance gets id 0, the second 1, and so on, with
     * no repeats even when instances are created on different threads.
     */
    private static AtomicInteger first;

    /**
     * Cache filled by the first call to getNativeLibraryDir; it stays null when System.loadLibrary
     * succeeds and no fallback lookup is needed.
     */
    private static String nativeLibraryDir=null;

    /**
     * Optional second receiver of blocks and events; sendBlockToParent, flagTranslation and
     * buildWrong skip it while it is null.
     */
    private EngineCallback mCallback;

    /**
     * Counts opening hide blocks since the last reset. buildHideBlock raises it and
     * buildHideControl copies it into level, so a control carries the number of the most recently
     * opened hide block.
     */
    private int currentHideId;
    /**
     * Counts opening hide controls since the last reset; it is numbered the same way as
     * currentHideId.
     */
    private int currentHideControlId;
    /**
     * Label of the most recent opening hide block, reused as the title of the next opening hide
     * control; cleared by flagTranslation(0).
     */
    private String currentHideLabel;

    /**
     * One-shot CSS text: setCssData stores it, and the next block sent takes it and clears it.
     */
    private String cssEntry;

    /**
     * Sticky CSS identifier: it is copied onto every block sent until setCssData replaces it.
     */
    private int cssId;

    //поле для проброса сообщений
    private WordLookupController mLauncher;

    /**
     * True after an opening call of addPopupArticle, addUrl or buildLink. A closing call of any of
     * the three clears it, even if a different one is still open, and flagTranslation(0) clears it
     * too.
     */
    private boolean mInLinkFlag;
    /**
     * True between an opening and a closing buildHideControl; while it is set, buildText marks
     * text as inside a hide control and disallows links.
     */
    private boolean mInHideControlFlag;
    /**
     * True after an opening addPopupImage and until its closing call; flagTranslation(0) does not
     * reset it.
     */
    private boolean mInPopupImageFlag;
	

    public long enginePtr;
    
    /**
     * Polled by doUpdateSearch with the current progress value.
     */
    public CancelCheck searchCallback;

    /**
     * Runs once, on the first use of the class, so the library is loaded before any native method
     * here can be called.
     */
    static
    {
        //  поиск бибилиотеки с помощью стандартных средств
        loadNativeLibrary("native_engine", "libnative_engine.so");

        first = new AtomicInteger(0);
    }
    
    /**
     * Validate serial using JNI
     * @return true, if the serial is correct
     */
    public static native boolean isSerialCorrect( String serial );

    /**
     * Загрузка нативной библиотеки
     * @param name имя библиотеки
     * @param fileName полное имя файла/библиотеки 
     */
    public static void loadNativeLibrary(String name, final String fileName) {
        // The standard name lookup runs first. Only if it throws UnsatisfiedLinkError is the file
        // loaded by absolute path, for example "<nativeLibraryDir>/libnative_engine.so" for the
        // arguments used in the static block.
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // A failure of this second attempt is not caught. Coming from the static initializer,
            // it makes the class fail to initialize, so later uses of the class fail as well.
            System.load(getNativeLibraryDir() + "/" + fileName);
        }
    }
    
    /**
     * The directory comes from the application's ApplicationInfo on the first call and from the
     * cache afterwards. The application instance is fetched on every call, even when the cached
     * value is returned.
     */
    private static String getNativeLibraryDir() {
        Context application = LaunchApplication.getInstance();
        String result;
        
        if (nativeLibraryDir != null) {
            result = nativeLibraryDir;
        } else {
            result = ((Context) application).getApplicationInfo().nativeLibraryDir;
            nativeLibraryDir = result;
        }
        
        return result;
    }

    /**
     * Only the id is assigned here; callback, launcher, CSS data and searchCallback stay unset
     * until their setters run or the fields are assigned.
     */
    public Native() {
        id = getNextId();
    }

    /**
     *  получение последнего идентификатора
     * @return возвращает следующий идентификатор для нового объекта движка
     */
    public static int getNextId()
    {
        // getAndIncrement returns the value before the increment, which is why numbering starts at
        // the counter's initial 0.
        return first.getAndIncrement();
    }

    /**
     *  установка внешнего обработчика блоков перевода
     */
    public void setCallback( EngineCallback callback )
    {
        // Replaces any earlier callback; passing null stops blocks and events from reaching a
        // callback.
        mCallback = callback;
    }

    /**
     * отправка объекта в родительский класс через хендлар или обработчик
     * @param block объект для отправки в вышестоящий класс
     */
    private boolean sendBlockToParent( BaseBlock block )
    {
        // storing CSS Id into the sended object
        block.cssId = cssId;
        // cssId is left in place and goes onto later blocks too, while the entry is cleared right
        // after this copy, so only this block gets it.
        block.cssEntry = cssEntry;
        // clearing the CSS entry, so it is not reused on the next call
        cssEntry = null;

        // инициализация результата работы текущей операции
        boolean resultOfLaunchees = false;
        // Both receivers are called even when the launcher already returned true, because each
        // result is computed separately. The result is true if either one returns true, and false
        // when neither receiver is set.
        boolean resultOfCallbacks = false;

        // если установлен объект WordLauncher, то вызываем его метод
        if (mLauncher != null)
            resultOfLaunchees = mLauncher.forwardRequest(block);

        // если установлен callback объект, то вызываем его метод
        if (mCallback != null)
            resultOfCallbacks = mCallback.onTranslation( block );

        // получить результат
        boolean ret = resultOfLaunchees || resultOfCallbacks;

        // возвращение результата работы
        return ret;
    }

    /**
     * Задание ссылки на текущий объект обрабатывающего лаунчера
     * @param launcher текущий менеджер словосочетаний
     */
    public void setLauncher(WordLookupController launcher)
    {
        // The launcher receives every block through forwardRequest and every flagTranslation code
        // through handleCommand. buildSound(byte[], int, int) and createSoundMessage also
        // dereference it, so they need it to be set.
        mLauncher = launcher;
    }

    /**
     *  получение ссылки на текущий объект лаунчереа словосочетаний
     * @return вернуть текущий лаунчер
     */
    public WordLookupController getLauncher()
    {
        return mLauncher;
    }

    public int getId()
    {
        return id;
    }

    // common commands callback functions

    public boolean addFlashCardsLink(
            int aCardIndex,
            int aCardCount, 
            int aAnswerIndex,
            int aAnswerCount,
            int aGlobalIndex,
            int aListIndex )
    {
        // отсоздание блока команды
        FlashCardLinkBlock block = new FlashCardLinkBlock(aGlobalIndex, BlockType.EBlockTypeFlashCardLink );

        // установка полей блока
        block.inEngFlashCard = (aListIndex == 1);
        // The global index goes into the constructor, and the list index only decides
        // inEngFlashCard, which is true for 1 and false for any other value including 0. The card
        // and answer counts are copied unchanged.
        block.cardIndex = aCardIndex;
        block.cardCount = aCardCount;
        block.answerIndex = aAnswerIndex;
        block.answerCount = aAnswerCount;

        // отправка блока
        return sendBlockToParent(block);
    }

    /**
     * addInfoBlock
     * метод получения данных от движка для асоциированного блока
     */
    public boolean addInfoBlock(String dlls, int id, String url, int closed)
    {
        // создание блока команды
        UrlBlock block = new UrlBlock(id, BlockType.EInfoBlock );

        // установка полей блока
        block.isClosed = (closed == 1);
        // Only closed == 1 marks the block as closed; any other value, for example 2, leaves it
        // open.
        block.url = url;

        // отправка блока
        return sendBlockToParent(block);
    }

    /**
     * Built as a PopupBlock that carries the dlls string. The click flag is stored as isClosed,
     * which is true only when aClick is 1.
     */
    public boolean addLi(
            String aDLLs,
            int aGlobalIndex,
            int aClick )
    {
        // создание блока команды
        PopupBlock block = new PopupBlock(aGlobalIndex, aDLLs, BlockType.EBlockLi );
        block.isClosed = (aClick == 1);

        return sendBlockToParent(block);
    }

    /**
     * Builds a HideControlBlock whose fields are filled by position: i1 goes to the constructor,
     * i2 == 1 sets isClosed, i5 goes to level, i6 to rowspan, str1 to text3 and i7 to colspan.
     */
    public boolean addList(
            String dlls,
            int i1,
            int i2,
            int i5,
            int i6,
            String str1,
            int i7 )
    {
        // отсоздание блока команды
        HideControlBlock block = new HideControlBlock(i1, dlls, BlockType.EBlockList );

        // установка полей блока
        block.isClosed = (i2 == 1);
        block.rowspan = i6;
        block.level = i5;
        block.text3 = str1;
        block.colspan = i7;

        return sendBlockToParent(block);
    }

    /**
     * Passes dlls and i2 straight to the block constructor, which holds whatever close or state
     * handling applies.
     */
    public boolean addManagedSwitch(
            String dlls,
            int globalIndex,
            int i2 )
    {
        return sendBlockToParent(new ManagedSwitchBlock( globalIndex, dlls, i2 ));
    }

    /**
     * params is read as a Map keyed by the attribute names below. A missing key, or one holding
     * the other type, leaves the field at 0 for ints or null for strings, and a params that is not
     * a Map leaves every attribute at these defaults.
     */
    public boolean addMediaContainer(
            String dlls,
            int aGlobalIndex,
            int aClose,
            Object params )
    {
        // отсоздание блока команды
        MediaContainerBlock block = new MediaContainerBlock(aGlobalIndex, dlls, BlockType.EBlockMediaContainer );
        block.isClosed = (aClose == 1);

        // параметры контейнера читаются из карты params по именам
        block.kind = getParamInt(params, "Type");
        block.backgroundColor = getParamInt(params, "Colour");
        block.bgImage = getParamInt(params, "Background");
        block.bgRepeat = getParamInt(params, "Tiling");
        block.flowSide = getParamInt(params, "Flow");
        // Widths, heights, margins, paddings and border size are read as strings and everything
        // else as ints. For example, Width supplied as Integer 100 gives null, and Colour supplied
        // as a String gives 0.
        block.widthStr = getParamStr(params, "Width");
        block.heightStr = getParamStr(params, "Height");
        block.widthMode = getParamInt(params, "Expansion");
        block.zoomToFull = getParamInt(params, "ZoomToFull");
        block.interactivity = getParamInt(params, "Interactivity");
        block.verticalAlign = getParamInt(params, "AlignVertical");
        block.align = getParamInt(params, "AlignHorizont");
        block.marginTop = getParamStr(params, "MarginTop");
        block.marginRight = getParamStr(params, "MarginRight");
        block.marginBottom = getParamStr(params, "MarginBottom");
        block.marginLeft = getParamStr(params, "MarginLeft");
        block.paddingTop = getParamStr(params, "PaddingTop");
        block.paddingRight = getParamStr(params, "PaddingRight");
        block.paddingBottom = getParamStr(params, "PaddingBottom");
        block.paddingLeft = getParamStr(params, "PaddingLeft");
        block.gradientStart = getParamInt(params, "ColourBegin");
        block.gradientEnd = getParamInt(params, "ColourEnd");
        block.gradientDirection = getParamInt(params, "Gradient");
        block.shadow = getParamInt(params, "Shadow");
        block.overlaySrc = getParamInt(params, "OverlaySrc");
        block.overlayPos = getParamInt(params, "OverlayPos");
        block.baseline = getParamInt(params, "Baseline");
        block.borderStyle = getParamInt(params, "BorderStyle");
        block.borderSize = getParamStr(params, "BorderSize");
        block.borderColor = getParamInt(params, "BorderColor");
        block.displayMode = getParamInt(params, "Display");
        block.floatSide = getParamInt(params, "Float");
        block.clearSide = getParamInt(params, "ClearType");

        return sendBlockToParent(block);
    }

    public boolean addNoBr(
            String dlls,
            int aGlobalIndex,
            int aClose )
    {
        // отсоздание блока команды
        NoBrBlock block = new NoBrBlock(aGlobalIndex, BlockType.EBlockNoBr );
        // Only aClose == 1 closes here, unlike buildDiv, where any nonzero value does.
        block.isClosed = (aClose == 1);
        return sendBlockToParent(block);
    }

    public boolean addPopupArticle(
            String dlls,
            int globalIndex,
            int closed,
            int i2,
            int i3,
            String str1,
            String str2 )
    {
        // An opening call (closed != 1) sets mInLinkFlag, so later text blocks and popup images
        // report allowLink false until any link builder makes a closing call.
        boolean closedF = (closed == 1);
        mInLinkFlag = (!closedF);

        // отсоздание блока команды
        PhoneticBlock block = new PhoneticBlock(globalIndex, BlockType.EBlockPopupArticle );

        // установка полей блока
        block.isClosed = closedF;
        // i2 and i3 become rows and columns, str1 becomes align and str2 becomes note, so the two
        // strings map in reverse argument order.
        block.rows = i2;
        block.columns = i3;
        block.note = str2;
        block.align = str1;

        return sendBlockToParent(block);
    }

    public boolean addPopupImage(
            String dlls,
            int aGlobalIndex,
            int aClose,
            int i2 )
    {
        // отсоздание блока команды
        LiBlock block = new LiBlock(aGlobalIndex, BlockType.EBlockPopupImage );

        // The flag is set first and cleared right away for a closing call, so once the call
        // returns it is true only after an opening popup image.
        mInPopupImageFlag = true;

        // установка полей блока
        block.isClosed = (aClose == 1);
        if(block.isClosed) mInPopupImageFlag = false;
        block.count = i2;
        // allowLink depends only on an enclosing open link; the popup-image flag affects text
        // blocks, not this block.
        block.allowLink = (!mInLinkFlag);

        return sendBlockToParent(block);
    }

    public boolean addSwitch(
            String dlls,
            int globalIndex,
            int i2,
            int i3,
            int i4,
            String str1,
            int i5,
            int i6 )
    {
        // Every argument except dlls goes to the SwitchBlock constructor in the order given.
        return sendBlockToParent(
                new SwitchBlock(globalIndex, i2, i3, i4, str1, i5, i6));

    }

    public boolean addSwitchControl(
            String dlls,
            int idControl,
            int idBField,
            int i4,
            int nUrlId )
    {
        // getting the value of input type
        BrandSpecs.getInstance();
        // getInputType is called statically on the class, and the result of the preceding
        // getInstance call is discarded. The derived input type is passed along with i4 itself.
        String inputType = BrandSpecs.getInputType( i4 );

        return sendBlockToParent(
                new SwitchControlBlock(idControl, idBField, i4, nUrlId, inputType));
    }

    public boolean addSwitchState(
            String dlls,
            int nState,
            int i2 )
    {
        // Only the state number and i2 are passed; this builder takes no global index.
        return sendBlockToParent(new SwitchStateBlock( nState, i2 ));
    }

    public boolean addUiElement(
            String dlls,
            int i1,
            String str1,
            int i2)
    {
        // создание блока команды
        NumberedBlock block = new NumberedBlock(i1, BlockType.EUiElement );

        // установка данных блока
        block.isEnabled = ( i2 == 1 );
        // i1 fills the constructor slot that other builders fill with the global index. isEnabled
        // is true only for i2 == 1.
        block.name = str1;

        return sendBlockToParent(block);
    }

    public  boolean addUrl(
            final String dlls,
            int globalIndex,
            final String aUrl,
            int aClose )
    {
        // отсоздание блока команды
        LabelBlock block = new LabelBlock(globalIndex, BlockType.EBlockUrl );

        // установка полей блока
        block.isVisible = (aClose == 1);
        // Here aClose == 1 is stored as isVisible, not as a close flag, and aUrl is stored as the
        // label.
        block.label = aUrl;

        // A call with aClose other than 1 sets mInLinkFlag, and aClose == 1 clears it. For
        // example, addUrl(..., 0) followed by buildText gives allowLink false; a later addUrl(...,
        // 1) restores true for the text that follows.
        mInLinkFlag = (!block.isVisible);

        return sendBlockToParent(block);
    }

    /**
     * Построение блока обработчика события статьи из объекта лаунчера
     * @param dlls dlls - идентификация объекта
     * @param aGlobalIndex aGlobalIndex - идентификация текущего вызова
     * @param aClose aClose - признак начальной или конечной команды
     * @param aType aType - тип события
     * @param aURL aURL - url
     */
    public boolean buildArticleEventHandler(
            String dlls,
            int aGlobalIndex,
            int aClose,
            int aType,
            String aURL )
    {
        // отправка блока команды
        return sendBlockToParent(new ArticleEventBlock(aGlobalIndex, dlls, (aClose != 0), aType, aURL ));
    }

    /**
     * Построение DIV-блока из объекта лаунчера
     * @param dlls dlls - идентификация объекта
     * @param aGlobalIndex aGlobalIndex - идентификация текущего вызова
     * @param aClose aClose - признак начальной или конечной команды
     */
    public boolean buildDiv(
            String dlls,
            int aGlobalIndex,
            int aClose )
    {
        // Any nonzero aClose counts as closing here, as in buildArticleEventHandler; most other
        // builders accept only 1.
        return sendBlockToParent( new DivBlock(aGlobalIndex, dlls, aClose != 0 ));
    }

    public boolean buildHideBlock(
            String dlls,
            int aGlobalIndex,
            int aClose,
            String aLabel,
            int aState )
    {
        // отсоздание блока команды
        SoundBlock block = new SoundBlock(aGlobalIndex, BlockType.EBlockTypeHide );
        // The closing form gets no label. The opening form stores its label and remembers it for
        // the next opening hide control.
        block.isClosed = (aClose == 1);
        if( !block.isClosed )
        {
            block.label = aLabel;
            this.currentHideLabel = block.label;
        }
        block.isReversed = (aState == 1);
        // The counter is raised before use on each opening call, and a closing call reuses the
        // current value, so an opening block and the closing block that follows it carry the same
        // number. For example, starting from a reset, open gives 1, close gives 1 and the next
        // open gives 2.
        if( !block.isClosed ) ++currentHideId;
        block.size = currentHideId;
        return sendBlockToParent(block);
    }

    public boolean buildHideControl(
            String dlls,
            int aGlobalIndex,
            int aClose )
    {
        // отсоздание блока команды
        TableBlock block = new TableBlock(aGlobalIndex, BlockType.EBlockTypeHideControl );
        block.isClosed = (aClose == 1);
        // level is the number of the most recent opening hide block, or 0 if none has been opened
        // since the last reset.
        block.level = currentHideId;
        if( !block.isClosed )
        {
            mInHideControlFlag = true;
            // The counter is raised only on opening, so a closing control carries the same index
            // as the opening control before it. For example, starting from a reset, open gives 1
            // and close gives 1.
            ++currentHideControlId;
            // This is the label of the last opening hide block, which is null if no hide block has
            // opened since flagTranslation(0).
            block.title = currentHideLabel;
        }
        else mInHideControlFlag = false;
        block.index = currentHideControlId;
        return sendBlockToParent(block);
    }

    /**
     * Построение команды изображения из лаунчера
     * @param aGlobalIndex  aGlobalIndex - идентификация текущего вызова
     * @param aClose        aClose - признак начальной или конечной команды
     * @param aThumbWidth   aThumbWidth - ширина изображения, предпочтительная для миниатюр
     * @param aThumbWidthS  aThumbWidthS - ширина изображения для миниатюр в строке
     * @param aThumbHeight  aThumbHeight - высота изображения, предпочтительная для миниатюр
     * @param aThumbHeightS aThumbHeightS - высота изображения для миниатюр в строке
     * @param aWidth        aWidth - ширина изображения, предпочтительная для полного изображения
     * @param aHeight       aHeight - высота изображения, предпочтительная для полного изображения
     * @param aThumbExtKey  aThumbExtKey - указатель для внутреннего использования
     * @param aFullExtKey   aFullExtKey - указатель для внутреннего использования
     */
    public boolean buildImage(
            int aGlobalIndex,
            int aArticleIndex,
            int aAudioIndex,
            int aClose,
            int aThumbWidth,
            String aThumbWidthS,
            int aThumbHeight,
            String aThumbHeightS,
            int aWidth,
            int aHeight,
            TMetadataExtKey aThumbExtKey,
            TMetadataExtKey aFullExtKey )
    {
        ImageBlock block = new ImageBlock(aGlobalIndex, BlockType.EBlockTypeImage);
        block.isClosed = (aClose == 1);
        // The article and audio indexes go into imageIndex and fullImageIndex, and the thumbnail
        // width and height are kept both as pixel ints and as strings.
        block.imageIndex = aArticleIndex;
        block.fullImageIndex = aAudioIndex;

        block.showWidthPx = aThumbWidth;
        block.showWidthStr = aThumbWidthS;

        block.showHeightPx = aThumbHeight;
        block.showHeightStr = aThumbHeightS;

        // Both ext keys are stored as given, null included.
        block.extKey = aThumbExtKey;
        block.fullExtKey = aFullExtKey;

        return sendBlockToParent(block);
    }

    /**
     *  Добавление "визуального элемента" к словарной статье
     * @param aDlls aDlls - идентификация объекта
     * @param aGlobalIndex aGlobalIndex - идентификация текущего вызова
     * @param aClose aClose - признак начальной или конечной команды
     * @param aLabel aLabel - текстовое представление
     * @param aState aState - тип представления
     */
    public boolean buildLabel(
            String aDlls,
            int aGlobalIndex,
            int aClose,
            String aLabel,
            int aState )
    {
        // отсоздание блока команды
        ListBlock block = new ListBlock(aGlobalIndex, BlockType.EBlockTypeLabel );

        // установка полей блока
        block.isClosed = (aClose == 1);
        block.title = aLabel;
        block.divMode = aState;

        return sendBlockToParent(block);
    }

    public boolean buildLink(
            String dlls,
            int aGlobalIndex,
            int aClose,
            int i2,
            int i3,
            String str1,
            int i4,
            String str2,
            int i5 )
    {
        // отсоздание блока команды
        boolean lclose = (aClose == 1);

        // Opening (aClose other than 1) sets mInLinkFlag and closing clears it, with the same
        // effect on later text and popup images as in addUrl.
        mInLinkFlag = (!lclose);

        SizedBlock block = new SizedBlock(aGlobalIndex, BlockType.EBlockTypeLink );

        // установка полей блока
        block.isClosed = lclose;
        block.rows = i2;
        block.columns = i3;
        block.span = i4;
        block.align = str1;

        // The note is set only on the opening call; all other fields are copied on both opening
        // and closing calls.
        if( !lclose )
            block.note = str2;

        block.level = i5;

        return sendBlockToParent(block);
    }

    /**
     *  Построение абзаца из словарной статьи
     * @param aDlls dlls - идентификация объекта
     * @param aGlobalIndex aGlobalIndex - идентификация текущего вызова
     * @param aClose aClose - признак начальной или конечной команды
     * @param aPrefix aPrefix - текстовое представление префикса
     * @param aSuffix aSuffix - текстовое представление суффикса
     * @param aTermId aTermId - текстовое представление номера (порядка) статьи, если оно отличается от номера абзаца
     * @param aArticleId aArticleId - текстовое представление номера (порядка) абзаца внутри текущей статьи
     * @param aTermIndex aTermIndex - идентификация текущей статьи, к которой относится абзац
     * @param aResultMode aResultMode - режим вывода текущего абзаца
     */
    public boolean buildParagraph(
            final String aDlls,
            int aGlobalIndex,
            int aClose,
            final String aPrefix,
            final String aSuffix,
            final String aTermId,
            final String aArticleId,
            int aTermIndex,
            int aResultMode )
    {
        // отсоздание блока команды
        TableRowBlock block = new TableRowBlock(aGlobalIndex, BlockType.EBlockTypeParagraph );

        // установка полей блока
        block.isClosed = (aClose == 1);
        block.title = aPrefix;
        block.caption = aSuffix;
        block.depth = aTermIndex;
        // The numeric mode is converted through ResultMode.fromCode before it is stored, so an
        // unknown code gets whatever that method returns for it.
        block.columnCount = ResultMode.fromCode( aResultMode );
        // aTermId is stored as url and aArticleId as alt, next to the prefix and suffix in title
        // and caption.
        block.url = aTermId;
        block.alt = aArticleId;

        return sendBlockToParent(block);
    }

    /**
     * Построение команды изображения произношения из лаунчера
     * @param aGlobalIndex  aGlobalIndex - идентификация текущего вызова
     */
    public boolean buildPhonetic( String aDlls, int aGlobalIndex )
    {
        // The dlls string is used as the slice's text, and 1 fills the slot that buildText fills
        // from its i1.
        return sendBlockToParent( new TextSliceBlock( aGlobalIndex, aDlls, BlockType.BlockTypePhonetic, 1 ));
    }

    public void buildSound(byte[] a1, int a2, int a3)
    {
        // Raw sound data goes straight to the launcher's handler, bypassing sendBlockToParent, so
        // the callback never sees it and no CSS data is attached. A launcher must be set first, or
        // this call throws NullPointerException.
        mLauncher.getHandler().enqueueData(a1, a2, a3);
    }

    public boolean buildSound(
            int globalIndex,
            int param2,
            int clsIndex,
            String str1,
            String str2,
            int param6,
            String str3 )
    {
        // отсоздание блока команды
        MediaContainerBlock2 block = new MediaContainerBlock2(globalIndex, BlockType.EBlockTypeSound);

        // In this overload the close flag comes from the third argument, clsIndex; param2 goes to
        // level and param6 to rowSpan.
        block.isClosed = (clsIndex == 1);
        block.level = param2;
        block.text = str1;
        block.label = str2;
        block.rowSpan = param6;
        block.src = str3;

        return sendBlockToParent(block);
    }

    public boolean buildTable(
            final String dlls,
            int globalIndex,
            int aClose,
            final String str1,
            final String str2,
            final String str3 )
    {
        // отсоздание блока команды
        TextBlock block = new TextBlock(globalIndex, BlockType.EBlockTypeTable);

        // установка полей блока
        block.isClosed = (aClose == 1);
        // The three strings are stored in order as label, tokenValue and value.
        block.label = str1;
        block.tokenValue = str2;
        block.value = str3;

        return sendBlockToParent(block);
    }

    public boolean buildTableCol(
            String dlls,
            int globalIndex,
            int closed,
            int i2,
            int i3,
            int i4,
            int i5,
            String str1,
            int i6,
            String str2,
            int i7,
            int i8,
            String str3,
            String str4,
            String str5,
            String str6 )
    {
        // отсоздание блока команды
        MediaBlock block = new MediaBlock(globalIndex, BlockType.EBlockTypeTableColumn );

        // установка полей блока
        block.isClosed = (closed == 1);
        // The integers are mapped partly out of order: i6 goes to endIndex, i7 to startIndex and
        // i8 to rowIndex. str2 becomes href, while str1 and str3 to str6 fill caption, summary,
        // altText, mainText and subText.
        block.height = i2;
        block.width = i3;
        block.spanCount = i4;
        block.colIndex = i5;
        block.caption = str1;
        block.summary = str3;
        block.altText = str4;
        block.mainText = str5;
        block.subText = str6;
        block.endIndex = i6;
        block.startIndex = i7;
        block.rowIndex = i8;
        block.href = str2;

        return sendBlockToParent(block);
    }

    public boolean buildTableRow(
            final String dlls,
            int globalIndex,
            int aClose )
    {
        // creating block
        ToggleBlock block = new ToggleBlock( globalIndex, BlockType.EBlockTypeTableRow );

        // initializing block parameters
        block.isClosed = ( aClose == 1 );

        // sending block to the parent
        return sendBlockToParent(block);
    }

    public boolean buildTest(
            String aDlls,
            int aGlobalIndex,
            int aClose,
            int aReturn )
    {
        // отсоздание блока команды
        TableCellBlock block = new TableCellBlock(aGlobalIndex, aDlls, BlockType.EBlockTypeTest );
        // aReturn is stored as position, and the close flag (true only for 1) is stored in isBold.
        block.position = aReturn;
        block.isBold = (aClose == 1);
        return sendBlockToParent(block);
    }

    public boolean buildTestInput(
            String dlls,
            int globalIndex,
            int closeArea,
            int type,
            String str1,
            Object answers,
            String str2 )
    {
        // отсоздание блока команды
        TestInputBlock block = new TestInputBlock(globalIndex, dlls, BlockType.EBlockTypeTestInput );

        // установка полей блока
        block.closeFlag = (closeArea == 1);
        block.inputType = type;
        block.group = str1;
        // When answers is not null it must be a String[], or the cast throws ClassCastException. A
        // null leaves answerList at the block's default.
        if(answers != null) block.answerList = ((String [])answers);
        block.initValue = str2;

        return sendBlockToParent(block);
    }

    public boolean buildTestToken(
            String dlls,
            int globalIndex,
            int aClose,
            int type,
            String str,
            String closed )
    {
        // отсоздание блока команды
        TestTokenBlock block = new TestTokenBlock(globalIndex, dlls, BlockType.EBlockTypeTestToken );

        // установка полей блока
        block.closeFlag = (aClose == 1);
        // type is stored as order, str as text, and the argument named closed as tokenText.
        block.order = type;
        block.text = str;
        block.tokenText = closed;

        return sendBlockToParent(block);
    }

    //общие операции трансляции//////////////////////////////////////////////////////////////////////////////

    public boolean  buildText(String str, int i1, int i2)
    {
        // создание списка команд
        boolean ret = true;

        // проверка наличия данных на пустоту
        if(!TextUtils.isEmpty(str))
        {
            // отсоздание блока команды
            TextSliceBlock block = new TextSliceBlock( i2, str, BlockType.BlockTypeText, i1 );

            // заполнение поля множественной типизации
            block.allowLink = !(mInLinkFlag || mInHideControlFlag || mInPopupImageFlag);
            // Null or empty text creates no block, and the method returns true. Otherwise
            // allowLink is false while any link, hide control or popup image is open, and
            // inHideControl records only the hide-control case. For example, text inside an open
            // hide control with no link gets allowLink false and inHideControl true.
            block.inHideControl = mInHideControlFlag;

            // отправка блока
            ret = sendBlockToParent(block);
        }

        // возврат результата
        return ret;
    }

    public void buildWrong()
    {
        new IllegalStateException("It is impossible now. Registration mode must be RegMode.regSuper");
        // Reports the end of the operation only through the callback's onFinished; the launcher is
        // not notified.
        if(mCallback != null)
            mCallback.onFinished();
    }

    //nativ methods for the evrivo engine...
    public native int open(String path, int unk, long lengthTable, long lengthBloks);

    public native void close(int dictIndex);
    public native void resetSearch(int dictIndex);
    public native String getCurrentWord(int dictIndex, int a);
    public native int getCurrentWordList(final int dictIndex);
    public native int getCurrentIndex(final int dictIndex);
    public native int getCurrentGlobalIndex(int dictIndex);
    public native boolean hasTranslation(final int dictIndex, final int i1);
    public native int translateWord(final int dictIndex, final int i1);
    public native void clearTranslate(final int dictIndex);
    public native boolean hasHierarchy(final int dictIndex, final int i1);
    public native boolean hasPictures(final int dictIndex, final int i1);
    public native int uncoverHierarchy(final int dictIndex, final int i1, final int i2);

    public native int getNumberOfList(final int dictIndex);
    public native int getNumberOfWords(final int dictIndex);
    public native int getTotalWordCount(int dictIndex, int a); 
    public native boolean isDictionaryRegistered(final int dictIndex);
    public native boolean registerDictionary(final int dictIndex, final String str);

    public native int doSpellingSearch(int dictIndex, final String a);
    public native int doAnagramSearch(int dictIndex, final String a);
    public native int getVisibleNumberOfVariants(final int dictIndex, boolean a);
    
    public native byte[] getWordPicture(int dictIndex, int a, int b);

    public native int getLocalizationCodeByIndex(final int dictIndex, final int i1);
    public native String getLocalizationNameByIndex(final int dictIndex, final int i1);
    public native String getArticlesJavaScript(final int dictIndex);
    /**
     * Passes this instance's id as the dictionary index and forwards the list index and header
     * type unchanged.
     */
    public String getDictionaryLocalizedText(int aListIndex, int aHeaderType)
    {
        return getHeaderString(id, aListIndex, aHeaderType);
    }
    public native String getHeaderString(final int dictIndex, final int i1, final int i2);
    public native int getHeaderInt(final int dictIndex, final int i1);
    public native int getLanguageFrom(final int dictIndex);
    public native int getLanguageTo(final int dictIndex);
    public native boolean switchDirection(final int dictIndex, final String dllPath);
    public native boolean switchCurrentDirection(final int dictIndex);
    public native int getRegistrationMode(final int dictIndex);
    public native void setRegistrationMode(final int dictIndex, final int mode);
    public byte[] getRegistrationData(int aListIndex, int aHeaderType)
    {
        return null;
    }
    public void setRegistrationData(int aListIndex, byte[] aData)
    {
    }
    public native int getBrand(final int dictIndex);
    public native int getDictionaryID(final int dictIndex);
    public native int getNumberOfLocalization(final int dictIndex);
    public native int setLocalization(final int dictIndex, final int i1, final String str);
    public native int setLocalizationByIndex(final int dictIndex, final int i1);
    public native int getDictionaryEngineVersion(final int dictIndex);
    public native int getDictionaryMajorVersion(final int dictIndex);
    public native int getDictionaryMinorVersion(final int dictIndex);
    public native boolean isDictionaryHasStress(final int dictIndex);
    public native boolean isDictionaryHasTaboo(final int dictIndex);
    public String getListLocalizedText(int listIndex, int aListIndex, int aHeaderType)
    {
        // Same as getDictionaryLocalizedText, for list headers: id is supplied as the dictionary
        // index in front of the caller's three values.
        return getListHeaderString(id, listIndex, aListIndex, aHeaderType);
    }
    public native String getListHeaderString(final int dictIndex, final int i1, final int i2, final int i3);
    public native int getListHeaderInt(final int dictIndex, final int i1, final int i2);
    public native boolean isListSorted(final int dictIndex, final int i1);
    public native boolean isListHasSound(final int dictIndex, final int i1);
    public native boolean isFullTextSearchList(final int dictIndex, final int i1);
    public native boolean isSeparator(final int dictIndex, final int i1);
    public native boolean isSymbolBelongToLanguage(final int dictIndex, final int i1, final int langId);

    public native byte[] getHistoryElementRaw(final int dictIndex, int a);
    public native int checkHistoryElementRaw(final int dictIndex, byte[] data);

    public native int doFullTextSearch(final int dictIndex, String a, int b);
    public native int getScrollIndex(final int dictIndex, final int i1, final String str);

    public native int localIndex2GlobalIndex(final int dictIndex, final int i1);
    public native int getMarketingTotalWordsCount(final int dictIndex);
    public native int setCatalog(final int dictIndex, final int aCatalog);
    public native int setCurrentWordlist(final int dictIndex, final int i1);
    public native int removeCustomList(final int dictIndex, final int i1);
    public native int getNumberOfTranslations(final int dictIndex, final int i1);
    public native int searchByDictionaryForSearchList(final int dictIndex, String str1, Object le);
    public native String strEffectiveCopy(final int dictIndex, final String str1, final int i1);
    public native String getStrOfMass(final int dictIndex, final String str1, final int i1, final int i2);

    public native LinkedList<Integer> getPathsByGlobalIndex(final int dictIndex, int i1);
    public native LinkedList<Integer> getPathsByGlobalIndexAndList(final int dictIndex, int i1, int i2);
    public native String getPathByGlobalIndex(final int dictIndex, int i1, final String path, final int i2);
    public native String getPathByGlobalIndexAndList(final int dictIndex, int ListIndex, int i1, final String path, final int i2);

    public native char[] getCurrentAlphabetForList(final int dictIndex, final int i1);
    public native int getRealVariantIndexByTypeVariant(final int dictIndex, final int i1);
    public native int getWordByText(int dictIndex, final String str1);
    public native int getWordByTextExtended(final int dictIndex, final String aWord, final boolean aFirst, final int aMode);
    public native int getMixedList(final int dictIndex);
    public native int recognizeLanguage(final int dictIndex, final String str1);

    public native int getRealListIndex(final int dictIndex, final int i1);
    public native int getCurrentWordPictureIndex(final int dictIndex);
    public native int getCurrentWordSoundIndex(final int dictIndex);
    public native void setSpeexBuffer(byte[] bArray, int i);
    public native int getSoundIndexByText(int dictIndex, String aWord);
    public native String getWordByIndex(int dictIndex, int ListIndex, int i1);
    public native int playSoundByIndex(final int dictIndex, int ListIndex, int i1, int i2, int i3);
    public native boolean PlaySoundByText(final int DictIdx, final String strWord);
    public native boolean IsWordHasSound(final int DictIdx, final String strWord);

    public native Object[] getWordFormsInternalMorpho (final int DictIdx, final String strWord, final int nPrecision);
    public native Object[] getWordFormsExternalMorpho (final int DictIdx, final String strWord, final Object strGrammContext);
    public native int advancedHeadwordSearch(final int DictIdx, String strWord, int nDirection, final Object aRanking );
    public native Object[] prepareQueryForSortingSearchResults(final int DictIdx, final String strWord, final Object aRanking );
    public native int sortSearchListRelevant(final int DictIdx, final int khListIdx, final String strOrigTerm, final Object[] waTransTab, final int nSearchType );
    public native int groupSearchResultByHeadwords(final int DictIdx, final int nSubwordCount );
    public native String prepareQueryForFullTextSearch(final int DictIdx, final String strWord, final int nSubwordCount, final Object aRanking, final HashSet<String> pSoundFilterMap );

    public native int collocationsSearch(final int DictIdx, String strWord, int nDirection, final Object aRanking );

    public native int[] getRealIndexes(final int dictIndex, int i1, int i2);

    public native int getRealIndexesCount(final int dictIndex, final int i1);
    public native int getRealGlobalIndex(final int dictIndex, final int i1);
    public native int searchByAuxiliarySearchList(final int dictIndex, String str1, int i1, int i2, int i3);
    public native int sortResultByVariantType(final int dictIndex, final int i1, final int i2);
    public native String trimStartEndDelimiters(final int dictIndex, final String str1);
    public native LinkedList<String> tokenizeStringByDatabaseDelims(final int dictIndex, final String str1);

    public native int getRealNumberOfVariants(final int dictIndex);
    public native boolean isMixedList(final int dictIndex, final int i1);

    public native Object[] getCurrentWordStylizedVariant(final int dictIndex, final int i1);
    public native ArrayList<SldStyleInfo> getStyleInfo(int dictIndex);
    public native int getAlphabetType(final int dictIndex, final int i1);
    public native int getTypeCategory(final int dictIndex, final int i1);

    public native String toLowerUpperStr(final int dictIndex, final boolean i2, String str1);
    public native int getAlphabetTypeByText(final int dictIndex, final String str1);

    public native int getWordByVariants(final int dictIndex, int[] variantIds, Object[] variants, boolean getCurrent);
   
    public native int[] getMorphoTips(final int DictIdx, final int khListIdx, final String strOrigTerm, final Object aRanking );

    public native LinkedList<Integer> getCurrentPath(final int dictIndex);
    public native int goToByGlobalIndex(final int dictIndex, int ListIndex, int i1);
    public native int getSubWordsCount(final int dictIndex, final int i1, final int i2);
    public native int[] getInitialListAndWordIndexes(final int DictIdx, final int khListIdx);
    public native String getMixedLanguages(final int dictIndex, final int i1);

    public native String getWordByIndexByListIndex(final int dictIndex, int ListIndex, int i1, int i2);
    public native int getMostSimilarWordByText(final int dictIndex, String str1);

    /**
     * These two comparisons take no dictionary index, unlike most native methods declared here.
     */
    public native int strCmpA  (final String str1, final String str2);
    public native int strICmp  (final String str1, final String str2, final int i1);
	
	public native int prepareQueryAndDoWildCardSearch(final int DictIdx,       int nSubwordCount,        String strWord, int nDirection, boolean bFirst, Object aRanking );
	public native Object[] prepareQueryForSortingSearchResults(final int DictIdx,  String strWord,                         int nDirection );

    public native int doFuzzySearch(final int dictIndex, String query, int subwordCount, int languageFrom);

    public native int checkSubwordsState(final int dictIndex, int languageFrom, int languageTo);
    
    public boolean doUpdateSearch(int progress)
    {
        // Returns what shouldCancel says for the given progress, and true when no searchCallback
        // is set.
        return  ( searchCallback != null ) ?
                  searchCallback.shouldCancel( progress ) :
                  true;
    }

    public void flagTranslation(int aTranslateFlag)
    {
        // сброс флагов
        if (aTranslateFlag == 0)
        {
            // Only code 0 resets state: the link and hide-control flags, the last hide label and
            // both hide counters, so hide numbering starts again at 1. The popup-image flag and
            // the CSS data keep their values.
            mInLinkFlag = false;
            mInHideControlFlag = false;

            //сброс значений немоментных переменных
            this.currentHideLabel = null;
            this.currentHideId = 0;
            this.currentHideControlId = 0;
        }
        // если центральный лаунчер установлен
        if (mLauncher != null)
        // то пересылаем ему события от перевода слова
            mLauncher.handleCommand(aTranslateFlag);

        // если установлен внешней callback
        if(mCallback != null)
            mCallback.onEvent( aTranslateFlag );
    }

    public native int getIdByLink(final int dictIndex, int ListIndex, int i1, int i2);
    
    public void setCssData( int aCssIdentifier, String aAdditionalCss)
    {
        // Call this before the block that should carry aAdditionalCss. The next sendBlockToParent
        // takes and clears the entry, while the identifier applies to that block and to every
        // later one.
        cssId = aCssIdentifier;
        cssEntry = aAdditionalCss;
    }

    Message createSoundMessage ( byte [] data, int frequency )
    {
        // The message is bound to the launcher's handler with what code 11 and carries the bytes
        // and the frequency under the keys "data" and "freq". It is only built here, not sent, and
        // mLauncher must be set.
        Message msg = Message.obtain (mLauncher.getHandler(), 11);
        msg.getData().putByteArray( "data", data );
        msg.getData().putInt( "freq", frequency );

        return msg;
    }

    /**
     * Returns 0 when the container is not a Map, when the key is absent, or when its value is not
     * an Integer. For example, {"Type": 3} gives 3 and {"Type": "3"} gives 0.
     */
    private static int getParamInt(Object stringArray, String str1) {
        int ret=0;
        if(stringArray instanceof Map)
        {
            Object item=((Map)stringArray).get(str1);
            if( item instanceof Integer)
                ret=(Integer)item;
        }
        return ret;
    }

    /**
     * Returns null when the container is not a Map, when the key is absent, or when its value is
     * not a String. For example, {"Width": "50%"} gives "50%" and {"Width": 50} gives null.
     */
    private static String getParamStr(Object stringArray, String str1) {
        String ret=null;
        if(stringArray instanceof Map)
        {
            Object item=((Map)stringArray).get(str1);
            if( item instanceof String)
                ret=(String)item;
        }
        return ret;
    }




}
