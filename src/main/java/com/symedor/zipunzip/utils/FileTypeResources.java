/*
 * Holds three public lookup arrays of 15 entries each: background drawables, type icon drawables
 * and extension strings. Their equal lengths let one index reach all three; the class itself only
 * stores them.
 */
package com.symedor.zipunzip.utils;

import com.symedor.zipunzip.R;

public class FileTypeResources {
    /**
     * Some backgrounds appear more than once, such as the xls one at two positions.
     */
    public int[] fileBackgroundIcons = {
            R.drawable.drawable_jpeg_file_bg,
            R.drawable.drawable_png_file_bg,
            R.drawable.drawable_gif_file_bg,
            R.drawable.drawable_mp4_file_bg,
            R.drawable.drawable_3gp_file_bg,
            R.drawable.drawable_xls_file_bg,
            R.drawable.drawable_psd_file_bg,
            R.drawable.drawable_mp3_file_bg,
            R.drawable.drawable_ogg_file_bg,
            R.drawable.drawable_rtf_file_bg,
            R.drawable.drawable_doc_file_bg,
            R.drawable.drawable_ppt_file_bg,
            R.drawable.drawable_pdf_file_bg,
            R.drawable.drawable_xls_file_bg,
            R.drawable.drawable_text_file_bg};

    /**
     * Positions follow the extension list below, from ic_jpeg_type for jpeg to ic_text_type for
     * txt.
     */
    public int[] fileTypeIcons = {
            R.drawable.ic_jpeg_type,
            R.drawable.ic_png_type,
            R.drawable.ic_gif_type,
            R.drawable.ic_mp4_type,
            R.drawable.ic_avi_type,
            R.drawable.ic_wmv_type,
            R.drawable.ic_mkv_type,
            R.drawable.ic_mp3_type,
            R.drawable.ic_ogg_type,
            R.drawable.ic_wav_type,
            R.drawable.ic_doc_type,
            R.drawable.ic_ppt_type,
            R.drawable.ic_pdf_type,
            R.drawable.ic_xls_type,
            R.drawable.ic_text_type};

    /**
     * Extensions are lowercase and have no leading dot, so a lookup key needs the same form, for
     * example pdf rather than .PDF.
     */
    public String[] fileExtensions = {
            "jpeg",
            "png",
            "gif",
            "mp4",
            "avi",
            "wmv",
            "mkv",
            "mp3",
            "ogg",
            "wav",
            "doc",
            "ppt",
            "pdf",
            "xls",
            "txt"
    };

}
