/*
 * Runs one of two background jobs, fixed by which constructor built the task: importing a pack's
 * words into the current word package, or writing each user dictionary's words into an Excel
 * workbook. The five Object fields serve both jobs and hold different types per mode, so each job
 * method casts them back to what its constructor stored. runTask picks the job from mode and is
 * the entry point for both.
 */
package app.listeners;

import androidcompat.StringUtils;
import app.cache.DatabaseHelper;
import app.cache.DictionaryStore;
import app.model2.BaseEntity;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.Pack;
import app.model2.UserWord;
import app.progress.AppComponent;
import app.progress.WordHelper;
import com.torrefen.AWordPackage;
import styling.ViewStyler;
import parser.ExportStyles;
import strings.StringBuilderWrapper;
import app.task.BaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public final class ExportTask extends BaseTask {
	// 0: import words into the current word package, anything else: export words to the workbook
	public final int mode;
	/**
	 * AWordPackage in import mode, ExportStyles in export mode.
	 */
	public final Object owner;
	/**
	 * Pack in import mode, DatabaseHelper in export mode.
	 */
	public final Object source;
	public final List<UserWord> allWords;
	/**
	 * Ids of updated words (may be null) in import mode, AppComponent in export mode.
	 */
	public final Object extra;
	/**
	 * HashMap filled with stored word ids and names in import mode, HSSFWorkbook receiving the new
	 * sheets in export mode.
	 */
	public final Object output;

	/**
	 * The ids map is filled in place by importWords, so the caller reads results through its own
	 * reference.
	 */
	public ExportTask(AWordPackage context, Pack pack, List<UserWord> all, List<Long> updated, HashMap<Long, String> ids) {
		mode = 0;
		this.owner = context;
		this.source = pack;
		this.allWords = all;
		this.extra = updated;
		this.output = ids;
	}

	public ExportTask(ExportStyles styles, DatabaseHelper base, AppComponent appComponent, List<UserWord> all, HSSFWorkbook wb) {
		mode = 1;
		this.owner = styles;
		this.source = base;
		this.extra = appComponent;
		this.allWords = all;
		this.output = wb;
	}

	@Override
	public final void runTask() {
		// Any mode other than 0 exports; the second constructor sets 1.
		switch (mode) {
			case 0: importWords(); break;
			default: exportWorkbook(); break;
		}
	}

	/**
	 * Links the pack to the word package, resolves the context's tag names to ids, then inserts or
	 * merges each word; tags come first because their ids are written onto every word before it is
	 * stored.
	 */
	private void importWords() {

		AWordPackage context = (AWordPackage) owner;

			Pack pack = (Pack) source;
			DictionaryStore dictionaryStore = context.getDatabase().getStore();
			// The pack is inserted only when no link for this pack id exists under the current
			// word package, and its dictId is pointed at that package first so the inserted row
			// belongs to it.
			if (dictionaryStore.findWordPackageByPackage(pack.packId, context.wordPackage.id) == null)
			{
				pack.dictId = context.wordPackage.id;
				context.getDatabase().getStore().insertWordPackage(pack, true);
			}


			List<UserWord> all = allWords;
			List<Long> updated = (List<Long>) extra;

			// Tag ids are collected as strings; a tag that is missing or stored with an id below 1
			// is created, and a creation returning null or a non-positive id is left out.
			ArrayList<String> theoTagIds = new ArrayList<>();
			for (String tag : (List<String>) context.tags) {
				BaseEntity existingTag = context.getDatabase().getTagStore().findTagByName(context.wordPackage.id, tag);
				if (existingTag == null || existingTag.id < 1L) {
					Dictionary theoTag = new Dictionary();
					theoTag.srvModified = StringUtils.now();
					theoTag.dictId = context.wordPackage.id;
					theoTag.dictName = tag;
					Long id = context.getDatabase().getTagStore().insertTag(theoTag, true);
					if (id != null && id > 0)
						theoTagIds.add("" + id);
				} else {
					theoTagIds.add("" + existingTag.id);
				}
			}

			// Fetched once before the loop, so name matching sees only words stored before this
			// import started, not ones inserted by earlier iterations.
			List<UserWord> existingWords = context.getDatabase().getWordStore().getByDictionary(context.wordPackage.id);
			for (UserWord word : all) {
				word.addGroupId(pack.packId);
				word.dictId = context.wordPackage.id;
				// With no resolved tags the word keeps the tag list it came with.
				if (theoTagIds.size() > 0)
					word.setTagList(theoTagIds);
				boolean inList = false;
				// Membership is tested with the incoming word's own id, not the stored id chosen
				// below.
				if (updated != null)
					inList = new ArrayList<>(updated).contains(word.id);

				UserWord existingWord = context.getHelper().getWordHelper().findByName(word.name, (ArrayList<UserWord>) existingWords);
				Long wordId = null;
				if (existingWord != null) {
					wordId = existingWord.id;
					// The stored word's rate and closed values are saved before mergeWord and
					// written back after it, so importing over an existing word keeps its learning
					// progress.
					int rate = existingWord.rate;
					boolean closed = existingWord.closed;
					context.getHelper().getWordHelper().mergeWord(word, existingWord);
					existingWord.rate = rate;
					existingWord.closed = closed;
					context.getDatabase().getWordStore().updateWord(existingWord);
				} else {
					wordId = context.getDatabase().getWordStore().insertWord(word, true, true);
				}
				// The map is keyed by the stored id (the existing word's id or the insert result),
				// and only words whose incoming id was in updated are recorded; a null insert
				// result records nothing.
				if (wordId != null && inList)
					((HashMap<Long, String>) output).put(wordId, word.name);
			}


			// Started once after all words are written, with the same database and word package.
			WordHelper.runAsync(context.getDatabase(), context.wordPackage);
	}

	/**
	 * Adds one sheet per user dictionary that has at least one matching word and a non-blank
	 * language key; each sheet gets a header row, then one row per word, with optional columns
	 * placed by the ExportStyles indexes and left out when an index is negative.
	 */
	private void exportWorkbook() {
		ExportStyles styles = (ExportStyles) owner;
		DatabaseHelper base = (DatabaseHelper) source;
		AppComponent appComponent = (AppComponent) extra;
		List<UserWord> all = allWords;
		HSSFWorkbook wb = (HSSFWorkbook) output;

		List<DictionaryEntry> packs = base.getDictionaryDao().getAllForUser();
			// No dictionaries means the workbook is left unchanged.
			if (packs == null)
				return;
			for (DictionaryEntry wordPackage : packs) {
				// words that belong to this word package
				Long packageId = wordPackage.id;
				List<UserWord> words = null;
				// Words match when their dictId equals the entry id; a null or empty all list
				// leaves words null, so every entry is skipped.
				if (all != null && all.size() != 0) {
					words = new ArrayList<>();
					for (UserWord word : all) {
						if (word != null && packageId.equals(word.dictId))
							words.add(word);
					}
				}
				if (words == null || words.size() == 0)
					continue;

                HSSFSheet sheet = null;

				Language language = wordPackage.getLanguage(appComponent);
				String sheetName = language != null ? language.langKey : null;
				if (sheetName != null)
					sheetName = sheetName.trim();
				// A blank or missing language key leaves sheet null, and the entry is skipped
				// below without writing rows.
				if (sheetName != null && sheetName.length() != 0) {
					String sheetNameNext = sheetName;
					int i = 2;
					// Sheet names must be unique in a workbook, so a numeric suffix from 2 upward
					// is added: with "en" and "en2" present, the loop tries "en2", then settles on
					// "en3".
					while (wb.getSheetIndex(sheetNameNext) >= 0) {
						sheetNameNext = StringBuilderWrapper.of(sheetName).append(i).toString();
						i++;
					}
					sheet = wb.createSheet(sheetNameNext);

					Row headers = sheet.createRow(0);
					// Row height is in twips, so 400 gives a 20-point header; column widths are in
					// 1/256 of a character, so 4000 is about 15.6 characters.
					headers.setHeight((short) 400);
					sheet.setColumnWidth(0, 1700);
					sheet.setColumnWidth(1, 4000);
					sheet.setColumnWidth(2, 4310);
					if (styles.transcriptionCol >= 0) {
						sheet.setColumnWidth(styles.transcriptionCol, 4310);
					}
					sheet.setColumnWidth(styles.translationCol, 8620);
					if (styles.additionalCol >= 0)
						sheet.setColumnWidth(styles.additionalCol, 8620);
					if (styles.examplesCol >= 0)
						sheet.setColumnWidth(styles.examplesCol, 20000);

					Cell cell = headers.createCell(0);
					// Each header takes the escaped alternate text when styles.russian is set and
					// the English label otherwise; column 0 uses firstHeaderStyle, the rest
					// headerStyle.
					cell.setCellValue(styles.russian ? "\u0412\u044b\u0443\u0447\u0435\u043d\u043e" : "Learned");
					cell.setCellStyle(styles.firstHeaderStyle);
					cell = headers.createCell(1);
					cell.setCellValue(styles.russian ? "\u0422\u0435\u0433\u0438" : "Tags");
					cell.setCellStyle(styles.headerStyle);
					cell = headers.createCell(2);
					cell.setCellValue(styles.russian ? "\u0421\u043b\u043e\u0432\u043e" : "Word");
					cell.setCellStyle(styles.headerStyle);
					if (styles.transcriptionCol >= 0) {
						cell = headers.createCell(styles.transcriptionCol);
						cell.setCellValue(styles.russian ? "\u0422\u0440\u0430\u043d\u0441\u043a\u0440\u0438\u043f\u0446\u0438\u044f" : "Transcription");
						cell.setCellStyle(styles.headerStyle);
					}
					cell = headers.createCell(styles.translationCol);
					cell.setCellValue(styles.russian ? "\u041f\u0435\u0440\u0435\u0432\u043e\u0434" : "Translation");
					cell.setCellStyle(styles.headerStyle);
					if (styles.additionalCol >= 0) {
						cell = headers.createCell(styles.additionalCol);
						cell.setCellValue(styles.russian ? "\u0414\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0439 \u043f\u0435\u0440\u0435\u0432\u043e\u0434" : "Additional translation");
						cell.setCellStyle(styles.headerStyle);
					}
					if (styles.examplesCol >= 0) {
						cell = headers.createCell(styles.examplesCol);
						cell.setCellValue(styles.russian ? "\u041f\u0440\u0438\u043c\u0435\u0440\u044b" : "Examples");
						cell.setCellStyle(styles.headerStyle);
					}
				}
				// An empty tag list becomes null, so every row's tag cell is written empty without
				// searching.
				List<Dictionary> tags = sheet != null ? base.getTagStore().getTagsByDictionary(wordPackage.id) : null;
				if (tags != null && tags.size() == 0)
					tags = null;

				if (sheet == null)
					continue;

				// Data rows start below the header at row 1, and rowIndex advances only after a
				// row is written, so null words leave no gaps.
				int rowIndex = 1;
				for (UserWord word : words) {
					if (word == null)
						continue;
					if (rowIndex < 0)
						continue;
					Row data = sheet.createRow(rowIndex);
					data.setRowStyle(styles.plainStyle);
					boolean checked = word.closed;
					Cell cell = data.createCell(0);
					// Closed words show "V" with checkedStyle; others show the rate formatted by
					// ViewStyler.formatRate with a "%" argument.
					cell.setCellStyle(checked ? styles.checkedStyle : styles.plainStyle);
					cell.setCellValue(checked ? "V" : ViewStyler.formatRate(word.rate, "%", new StringBuilder()));
					String tags_str = null;
					String[] wordTagIds = word.getTagArray();
					// Tag names are looked up only when the word has tag ids and the package has
					// tags.
					if (wordTagIds == null || tags == null || tags.size() <= 0) {
						wordTagIds = null;
					}
					if (wordTagIds != null)
					for (String anotherTagId : wordTagIds) {
						if (anotherTagId != null)
							anotherTagId = anotherTagId.trim();
						if (anotherTagId == null || anotherTagId.length() == 0)
							continue;
						// Ids are expected to be numeric strings, as Long.parseLong throws
						// NumberFormatException otherwise; ids below 1 are skipped.
						long wordTag_id = Long.parseLong(anotherTagId);
						if (wordTag_id < 1L)
							continue;
						Dictionary theoTag = null;
						// Linear search of the package's tags; an id with no match or a blank name
						// adds nothing.
						for (Dictionary candidate : tags) {
							if (candidate != null && candidate.id == wordTag_id) {
								theoTag = candidate;
								break;
							}
						}
						String wordTag_name = theoTag != null && theoTag.dictName != null ? theoTag.dictName.trim() : null;
						if (wordTag_name == null || wordTag_name.length() <= 0)
							continue;
						// Names are joined with "; " in the word's tag order, e.g. tags named
						// "verb" and "irregular" give "verb; irregular".
						tags_str = StringUtils.concat(tags_str != null ? tags_str.concat("; ") : "", wordTag_name);
					}
					cell = data.createCell(1);
					cell.setCellValue(tags_str != null ? tags_str : "");
					// Closed words use wordStyle for every text cell, other words plainStyle.
					cell.setCellStyle(checked ? styles.wordStyle : styles.plainStyle);

					cell = data.createCell(2);
					cell.setCellValue(word.name);
					cell.setCellStyle(checked ? styles.wordStyle : styles.plainStyle);

					if (styles.transcriptionCol >= 0) {
						cell = data.createCell(styles.transcriptionCol);
						cell.setCellValue(word.transcription != null ? word.transcription : "");
						cell.setCellStyle(checked ? styles.wordStyle : styles.plainStyle);
					}

					cell = data.createCell(styles.translationCol);
					// Stored translations separate variants with '#', shown as "; " in the sheet:
					// "house#home" becomes "house; home".
					String translation_str = word.translation != null ? word.translation.replace("#", "; ").trim() : "";
					cell.setCellValue(translation_str);
					cell.setCellStyle(checked ? styles.wordStyle : styles.plainStyle);

					if (styles.additionalCol >= 0) {
						cell = data.createCell(styles.additionalCol);
						translation_str = word.translationAddition != null ? word.translationAddition.replace("#", "; ").trim() : "";
						cell.setCellValue(translation_str);
						cell.setCellStyle(checked ? styles.wordStyle : styles.plainStyle);
					}

					if (styles.examplesCol >= 0) {
						String examples = null;
						// Notes and aliases are '#'-separated lists paired by index up to the
						// shorter one; each non-empty pair becomes a line "note — alias". For note
						// "x#y" and alias "1#", split drops the trailing empty string, so the cell
						// holds "x — 1". If only one of the two is null the loop runs zero times
						// and the cell is empty.
						if (!(word.note == null && word.alias == null)) {
							String[] tmp1 = word.note != null ? word.note.split("#") : null;
							String[] tmp2 = word.alias != null ? word.alias.split("#") : null;
							StringBuilder tmpBuilder = new StringBuilder();
							for (int i = 0; i < (tmp1 != null ? tmp1.length : 0) && i < (tmp2 != null ? tmp2.length : 0); i++) {
								String a = tmp1[i].trim();
								String b = tmp2[i].trim();
								if (a.length() == 0)
									a = null;
								if (b.length() == 0)
									b = null;
								if (a == null && b == null)
									continue;
								if (tmpBuilder.length() > 0)
									tmpBuilder.append("\n");
								if (a != null) {
									tmpBuilder.append(a);
									if (b != null)
										tmpBuilder.append(" \u2014 ");
								}
								if (b != null)
									tmpBuilder.append(b);
							}
							examples = tmpBuilder.toString();
						}
						cell = data.createCell(styles.examplesCol);
						cell.setCellValue(examples != null ? examples : "");
						cell.setCellStyle(checked ? styles.wordStyle : styles.plainStyle);
					}

					rowIndex++;
				}
			}
		}

}
