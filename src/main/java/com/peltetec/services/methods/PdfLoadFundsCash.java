/*
 * Writes a one-page PDF of cash-payment instructions into a PDF folder on external storage and, on
 * success, tells a CashPaymentFinal fragment the file name and transaction id. doInBackground
 * opens an iText Document on a FileOutputStream, sets the metadata, and calls addTitlePage to lay
 * out two logos, a rule line, the titled steps and instruction text, and a link. It then closes
 * the document. The three Font fields are built in the constructor and shared by the layout code.
 */
package com.peltetec.services.methods;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;

import com.peltetec.services.R;
import com.peltetec.services.transactions.loadFounds.CashPaymentFinal;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.itextpdf.text.Anchor;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Controller to generate a PDF file to carry out any efectective paymenth  and load founds to your account
 */
public class PdfLoadFundsCash extends PeltetecAsyncTask  {

    private Font catFont;
    private Font smallBold;
    private Font redFont;

    private String transactionId;
    /**
     * These defaults are always replaced, because the constructor overwrites steps and instruction
     * with its arguments.
     */
    private String steps = "";
    private String instruction = "";
    private String nameFile;
    private String url;

    public PdfLoadFundsCash(BaseFragment fragment, String nameFile, String transactionId, String steps, String instruction, String url) {
        super(fragment);
        this.nameFile = nameFile;
        this.transactionId = transactionId;
        this.steps = steps;
        this.instruction = instruction;
        this.url = url;
        // smallBold is used for body text, redFont for the link, and catFont for the two section
        // titles.
        smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
        redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, BaseColor.RED);
        catFont = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLDITALIC);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            File folder = Environment.getExternalStorageDirectory();
            File pdfFolder = new File(folder.getAbsolutePath() , "PDF");
            // mkdirs also creates missing parent directories. Its result is not checked, so a
            // failure appears as an exception when the stream below opens.
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
            }
            // The path is built apart from pdfFolder but names the same directory. The file name
            // is nameFile, a space, and transactionId, so "Receipt" and "123" give "Receipt
            // 123.pdf".
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDF/"  + nameFile + " " + transactionId + ".pdf";
            Document document = new Document();
            final com.itextpdf.text.pdf.PdfWriter writer;
            writer = PdfWriter.getInstance(document, new FileOutputStream(path));
            // open must run before any content is added. close at the end writes the page and
            // closes the writer's file stream.
            document.open();
            addMetaData(document);
            // addTitlePage catches its own layout errors, so a failed layout still closes the file
            // and returns true.
            addTitlePage(writer, document, steps, instruction);
            document.close();
            return true;
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // The null check guards tasks with no fragment, and the exact class match skips
        // subclasses.
        if (aBoolean && fragment != null) {
            if (fragment.getClass() == CashPaymentFinal.class)
                ((CashPaymentFinal) fragment).succesPdf(nameFile, transactionId);
        }
    }

    private static void addMetaData(Document document) {
        document.addTitle("My first PDF");
        document.addSubject("Using iText");
        document.addKeywords("Java, PDF, iText");
        document.addAuthor("Jonas Feldmann");
        document.addCreator("Jonas Feldmann");
    }

    /**
     * Images are added to the document at absolute positions. The text is collected in preface and
     * added in a single call near the end.
     */
    private void addTitlePage(final com.itextpdf.text.pdf.PdfWriter writer, Document document, String steps, String instruction)
            throws DocumentException {
        Paragraph preface = new Paragraph();
        try {

            /**LOGOS IMAGENES**/

            Drawable d = context.getResources().getDrawable(R.drawable.fu_cuallix);
            BitmapDrawable bitDw = ((BitmapDrawable) d);
            Bitmap bmp = bitDw.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Each drawable bitmap is turned into PNG bytes so iText can read it. Android ignores
            // the quality value for lossless PNG.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance( stream.toByteArray() );
            // Positions are in points from the bottom-left corner. On the default A4 page, 842
            // points tall, 775 is near the top edge.
            image.setAbsolutePosition(490, 775);
            document.add(image);

            Drawable p = context.getResources().getDrawable(R.drawable.fu_peltetec);
            BitmapDrawable bitDwp = ((BitmapDrawable) p);
            Bitmap bmpp = bitDwp.getBitmap();
            ByteArrayOutputStream streamp = new ByteArrayOutputStream();
            bmpp.compress(Bitmap.CompressFormat.PNG, 100, streamp);
            Image imagep = Image.getInstance(streamp.toByteArray());

            imagep.setAbsolutePosition(100, 780);
            document.add(imagep);

            /**LINEA PELTETEC**/
            addEmptyLine(preface, 3);
            PdfContentByte cb = writer.getDirectContent();
            // Draws a horizontal rule 30 points in from each side, at half the page height plus
            // 340. On an A4 page that gives 421 + 340 = 761, just below the logos.
            cb.moveTo(30, document.getPageSize().getHeight()/2 + 340);
            cb.lineTo(document.getPageSize().getWidth() - 30, document.getPageSize().getHeight()/2 + 340);
            cb.stroke();

            /**PAYMENT INSTRUCTIONS**/

            Paragraph paragraphTitle1 = new Paragraph(context.getResources().getString(R.string.str_payment_instructions), catFont);
            paragraphTitle1.setIndentationLeft(150);
            preface.add(paragraphTitle1);


            /**SET UP OF PAYMENT INSTRUCTIONS**/

            addEmptyLine(preface, 1);
            // Html.fromHtml parses the markup in steps, and toString keeps only the plain text for
            // the PDF.
            preface.add(new Paragraph(Html.fromHtml(steps).toString(), smallBold));

            /**ADDITIONAL INSTRUCTIONS**/

            addEmptyLine(preface, 3);
            // The title paragraph is wrapped in an outer paragraph. The left indent of 150 points
            // is set on the outer one.
            Paragraph paragraphTitle2 = new Paragraph(
                    new Paragraph(context.getResources().getString(R.string.str_additional_instructions), catFont));
            paragraphTitle2.setIndentationLeft(150);
            preface.add(paragraphTitle2);

            /**SET UP ADDITIONAL INSTRUCTIONS**/

            addEmptyLine(preface, 1);
            preface.add(new Paragraph(instruction, smallBold));

            /**SET UP LINK**/

            Chunk chunk = new Chunk();
            chunk.setFont(redFont);
            // The Anchor shows the url in red, and setReference makes that same text a clickable
            // link.
            Anchor anchor = new Anchor(url, redFont);
            anchor.setReference(url);
            preface.add(anchor);

            addEmptyLine(preface, 8);
            document.add(preface);
            // newPage runs after all content has been added, and close then finishes the document.
            document.newPage();
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * Each empty line is a paragraph holding a single space. A count of zero or less adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }
}
