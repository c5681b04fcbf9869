/*
 * Displays a PDF as a RecyclerView of page bitmaps, with a spinner during download and a page
 * label on top. into opens a local path directly; a web URL is first fetched on a background
 * thread into a cache file, which open then reads on the main thread. open releases the previous
 * document and tries PdfRenderer. If that yields no pages, it parses the raw bytes with readPages.
 * pageCount drives the adapter, and drawPage renders each bound page from the renderer when one is
 * set, otherwise from textPages.
 */
package com.sollerio.gtmccloud.widget.pdf_handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a PDF, given by local path or by web URL (downloaded to the cache first), as a vertical
 * list of pages with a "page / count" label. Pages are drawn by Android's PdfRenderer; where the
 * host has no PDF renderer (it reports no pages), the pages are read from the file here: their
 * count, size and text.
 */
public class PDFLayout extends FrameLayout {
    private final RecyclerView pdfView;
    private final TextView pageLabel;
    private final ProgressBar progress;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a document opened by PdfRenderer is current. drawPage checks it to
     * choose the rendering path.
     */
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    /**
     * Filled only by the fallback reader, and empty while the renderer is in use.
     */
    private List<TextPage> textPages = new ArrayList<>();
    /**
     * The adapter's item count, set by open from whichever source produced pages.
     */
    private int pageCount;
    /**
     * Whether the label may show at all. The label also hides while pageCount is 0.
     */
    private boolean pageLabelShown = true;

    public PDFLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF9E9E9E);
        pdfView = new RecyclerView(context);
        pdfView.setLayoutManager(new LinearLayoutManager(context));
        pdfView.setAdapter(new PageAdapter());
        pdfView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                showPageLabel();
            }
        });
        // Children added later draw on top, so the label and spinner overlay the pages.
        addView(pdfView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pageLabel = new TextView(context);
        pageLabel.setTextColor(Color.WHITE);
        pageLabel.setBackgroundColor(0xB0000000);
        pageLabel.setPadding(16, 6, 16, 6);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        labelParams.setMargins(0, 16, 16, 0);
        addView(pageLabel, labelParams);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progress.setVisibility(GONE);
        pageLabel.setVisibility(GONE);
    }

    /** The view that shows the pages. */
    public View getPdfView() {
        return pdfView;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** The "page / count" label is the scroll handle here; null hides it. */
    public void setPdfScrollHandle(View handle) {
        // Only whether handle is null matters; the handle view itself is never added.
        pageLabelShown = handle != null;
        showPageLabel();
    }

    /** Opens a local path, or downloads a web URL into the cache and opens that copy. */
    public void into(String pathOrUrl) {
        if (pathOrUrl == null) return;
        if (!pathOrUrl.startsWith("http://") && !pathOrUrl.startsWith("https://")) {
            open(new File(pathOrUrl));
            return;
        }
        progress.setVisibility(VISIBLE);
        // The cache name comes from the URL's hashCode in hex, so the same URL always writes the
        // same file, overwriting the previous copy.
        File target = new File(getContext().getCacheDir(), "pdf_" + Integer.toHexString(pathOrUrl.hashCode()) + ".pdf");
        // Android forbids network calls on the main thread, so the download runs on a plain
        // thread.
        new Thread(() -> {
            boolean ok = false;
            // try-with-resources closes the response. A non-2xx reply or a missing body leaves ok
            // false.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(pathOrUrl).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
                    }
                    ok = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // ok is reassigned above, so the lambda needs this effectively final copy.
            boolean loaded = ok;
            // Views are touched only on the main thread. On failure the spinner hides and the
            // previous document stays shown.
            mainHandler.post(() -> {
                progress.setVisibility(GONE);
                if (loaded) open(target);
            });
        }).start();
    }

    private void open(File file) {
        // Releases any previous renderer first. pageCount and textPages are reset so that a failed
        // open shows no pages.
        close();
        pageCount = 0;
        textPages = new ArrayList<>();
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageCount = renderer.getPageCount();
        } catch (Throwable e) {
            Log.w("PDFLayout", "no PdfRenderer here: " + e);
        }
        if (pageCount == 0) {
            // A renderer with zero pages is released, leaving renderer null so that drawPage takes
            // the text path.
            close();
            try {
                textPages = readPages(Files.readAllBytes(file.toPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            pageCount = textPages.size();
        }
        // Rebinds all rows against the new pageCount and returns to the first page.
        pdfView.getAdapter().notifyDataSetChanged();
        pdfView.scrollToPosition(0);
        showPageLabel();
    }

    private void showPageLabel() {
        // findFirstVisibleItemPosition gives -1 when there are no rows, and max(…, 0) + 1 then
        // shows page 1. With the first visible row at 4 of 10 pages, pdf_page_count is formatted
        // with 5 and 10.
        int first = ((LinearLayoutManager) pdfView.getLayoutManager()).findFirstVisibleItemPosition();
        pageLabel.setVisibility(pageCount > 0 && pageLabelShown ? VISIBLE : GONE);
        pageLabel.setText(getResources().getString(R.string.pdf_page_count, Math.max(first, 0) + 1, pageCount));
    }

    private void close() {
        try {
            // The renderer is closed before its descriptor. Errors are ignored so that close can
            // always run.
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (Throwable ignored) {
        }
        renderer = null;
        descriptor = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }

    private Bitmap drawPage(int index, int width) {
        if (renderer != null) {
            // PdfRenderer allows only one open page at a time, so try-with-resources closes each
            // page before the next bind.
            try (PdfRenderer.Page page = renderer.openPage(index)) {
                // The height keeps the page's aspect ratio using integer division. Width 1056 on a
                // 612×792 page gives 1056*792/612 = 1366. It is at least 1 so createBitmap never
                // gets 0.
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                // render draws onto the bitmap as it is, so the page background is filled white
                // first.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            }
        }
        TextPage page = textPages.get(index);
        // width is an int but page.width is a float, so scale is fractional: 1056/612 ≈ 1.725.
        float scale = width / page.width;
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, (int) (page.height * scale)), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        for (TextLine line : page.lines) {
            paint.setTextSize(line.size * scale);
            // PDF y grows upward from the bottom edge while canvas y grows downward, so y is
            // flipped. A line at y 700 on a 792-high page lands 92 units from the top, times
            // scale.
            canvas.drawText(line.text, line.x * scale, (page.height - line.y) * scale, paint);
        }
        return bitmap;
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return pageCount;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setAdjustViewBounds(true);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(12, 12, 12, 12);
            image.setLayoutParams(params);
            return new RecyclerView.ViewHolder(image) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Subtracts the 12-pixel margin on each side. Before layout the view width is 0, so
            // the screen width is used instead.
            int width = pdfView.getWidth() > 0 ? pdfView.getWidth() - 24 : getResources().getDisplayMetrics().widthPixels - 24;
            ((ImageView) holder.itemView).setImageBitmap(drawPage(position, Math.max(width, 1)));
        }
    }

    // ---- reading pages from the file itself, for hosts without a PDF renderer ----

    private static class TextLine {
        String text;
        float x, y, size;
    }

    private static class TextPage {
        /**
         * The default size when a page has no MediaBox.
         */
        float width = 612, height = 792;
        final List<TextLine> lines = new ArrayList<>();
    }

    /**
     * Captures an indirect object's number and its body up to the first endobj. The lazy .*? with
     * DOTALL lets bodies span lines.
     */
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");
    /**
     * The alternatives are a Td/TD move (mx, my), the last two operands of Tm (tx, ty), the size
     * operand of Tf, a literal Tj string, a TJ array, or a bare ET.
     */
    private static final Pattern TEXT_OP = Pattern.compile("(?<mx>[-\\d.]+)\\s+(?<my>[-\\d.]+)\\s+(?:Td|TD)"
            + "|(?:[-\\d.]+\\s+){4}(?<tx>[-\\d.]+)\\s+(?<ty>[-\\d.]+)\\s+Tm|/\\S+\\s+(?<size>[-\\d.]+)\\s+Tf"
            + "|\\((?<tj>(?:\\\\.|[^\\\\)])*)\\)\\s*Tj|\\[(?<tja>(?:\\\\.|[^\\]])*)\\]\\s*TJ|\\bET\\b");

    /** The pages in document order (the page tree from the catalog), with their text lines. */
    static List<TextPage> readPages(byte[] data) {
        // ISO-8859-1 maps each byte to one char and back, so binary stream data reaches stream and
        // converts back to the same bytes.
        String pdf = new String(data, StandardCharsets.ISO_8859_1);
        Map<String, String> objects = new HashMap<>();
        Matcher m = OBJECT.matcher(pdf);
        while (m.find()) objects.put(m.group(1), m.group(2));
        List<String> pageIds = new ArrayList<>();
        Matcher root = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(pdf);
        // The catalog is found through the first /Root reference. With no catalog or no /Pages the
        // result is empty, which open treats as no pages.
        String catalog = root.find() ? objects.get(root.group(1)) : null;
        Matcher pages = catalog == null ? null : Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R").matcher(catalog);
        if (pages != null && pages.find()) collectPages(objects, pages.group(1), pageIds, 0);
        List<TextPage> result = new ArrayList<>();
        for (String id : pageIds) {
            // Never null, because collectPages lists only ids present in objects.
            String page = objects.get(id);
            TextPage textPage = new TextPage();
            Matcher box = MEDIA_BOX.matcher(page);
            if (box.find()) {
                // Width and height are the MediaBox's x2-x1 and y2-y1, so [0 0 595 842] gives 595
                // by 842.
                textPage.width = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
                textPage.height = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
            }
            Matcher contents = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)").matcher(page);
            if (contents.find()) {
                // /Contents may be one reference or an array of them. Each stream adds its lines
                // to the same page.
                Matcher ref = REF.matcher(contents.group(1));
                while (ref.find()) readText(stream(objects.get(ref.group(1))), textPage);
            }
            result.add(textPage);
        }
        return result;
    }

    private static void collectPages(Map<String, String> objects, String id, List<String> out, int depth) {
        String node = objects.get(id);
        // A missing node ends that branch. The depth limit stops reference cycles from recursing
        // forever.
        if (node == null || depth > 32) return;
        // Any node not typed /Pages is taken as a page leaf.
        if (!node.matches("(?s).*/Type\\s*/Pages\\b.*")) {
            out.add(id);
            return;
        }
        Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(node);
        if (!kids.find()) return;
        Matcher ref = REF.matcher(kids.group(1));
        while (ref.find()) collectPages(objects, ref.group(1), out, depth + 1);
    }

    /** The stream of an object, inflated when it is FlateDecode. */
    private static String stream(String object) {
        if (object == null) return "";
        int start = object.indexOf("stream");
        int end = object.lastIndexOf("endstream");
        if (start < 0 || end < start) return "";
        // Skips the keyword and its CR, LF or CRLF line end, so the data starts at its first byte.
        start += 6;
        if (object.charAt(start) == '\r') start++;
        if (object.charAt(start) == '\n') start++;
        byte[] raw = object.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        // The filter is looked for only in the dictionary text before the stream keyword.
        // Unfiltered data is returned as it is.
        if (!object.substring(0, start).contains("/FlateDecode")) return new String(raw, StandardCharsets.ISO_8859_1);
        try {
            Inflater inflater = new Inflater();
            inflater.setInput(raw);
            byte[] buffer = new byte[8192];
            StringBuilder text = new StringBuilder();
            while (!inflater.finished()) {
                int read = inflater.inflate(buffer);
                // No output while more input or a dictionary is needed means the data is exhausted
                // or unusable, so the loop stops instead of spinning.
                if (read == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                text.append(new String(buffer, 0, read, StandardCharsets.ISO_8859_1));
            }
            inflater.end();
            return text.toString();
        } catch (Exception e) {
            // Corrupt compressed data yields no text for that stream.
            return "";
        }
    }

    /** Text shown with Tj and TJ, placed where Td/TD moves it, at the size Tf sets. */
    private static void readText(String content, TextPage page) {
        // State runs across the whole stream. The position starts at the origin, and the size is
        // 12 until Tf sets one.
        float x = 0, y = 0, size = 12;
        Matcher m = TEXT_OP.matcher(content);
        while (m.find()) {
            if (m.group("mx") != null) {
                // Td and TD add to the position, so after 1 0 0 1 72 700 Tm, a 0 -14 Td moves to
                // 72, 686.
                x += Float.parseFloat(m.group("mx"));
                y += Float.parseFloat(m.group("my"));
            } else if (m.group("tx") != null) {
                x = Float.parseFloat(m.group("tx"));
                y = Float.parseFloat(m.group("ty"));
            } else if (m.group("size") != null) {
                size = Float.parseFloat(m.group("size"));
            } else if (m.group("tj") != null || m.group("tja") != null) {
                StringBuilder text = new StringBuilder();
                if (m.group("tj") != null) text.append(unescape(m.group("tj")));
                else {
                    // a wide negative adjustment between strings stands for a space
                    Matcher part = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)|(-[\\d.]+)").matcher(m.group("tja"));
                    // For example, [(Hel) -20 (lo) -250 (World)] gives Hello World. -20 is above
                    // the threshold and is ignored, while -250 adds a space. Positive numbers do
                    // not match and are skipped.
                    while (part.find()) {
                        if (part.group(1) != null) text.append(unescape(part.group(1)));
                        else if (Float.parseFloat(part.group(2)) < -150) text.append(' ');
                    }
                }
                // Each Tj or TJ becomes its own TextLine at the current position and size. The
                // position is not advanced by the text itself.
                TextLine line = new TextLine();
                line.text = text.toString();
                line.x = x;
                line.y = y;
                line.size = size;
                page.lines.add(line);
            } else {
                // ET ends the text object, so the position returns to the origin.
                x = 0;
                y = 0;
            }
        }
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                out.append(c);
                continue;
            }
            // A trailing lone backslash was kept as it is by the check above. \n, \r and \t map to
            // control characters, and any other escaped char, such as \( or \\, stands for itself.
            char n = s.charAt(++i);
            // Takes up to three octal digits, so \101 gives char 65, A.
            if (n >= '0' && n <= '7') {
                int end = i;
                while (end < s.length() && end < i + 3 && s.charAt(end) >= '0' && s.charAt(end) <= '7') end++;
                out.append((char) Integer.parseInt(s.substring(i, end), 8));
                i = end - 1;
            } else out.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 't' ? '\t' : n);
        }
        return out.toString();
    }
}
