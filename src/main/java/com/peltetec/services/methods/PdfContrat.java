package com.peltetec.services.methods;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.peltetec.CLXAPI.response.DigitalSignature;
import com.peltetec.services.R;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * PdfContrat is the Controller that generates the file PDF for the contract
 */

public class PdfContrat extends PeltetecAsyncTask {

    /**
     * Supplies the user name, confirmation date and signature text written onto the contract.
     */
    private DigitalSignature digitalSignature;
    /**
     * Left open after writing so onPostExecute can close it after launching the viewer.
     */
    private OutputStream memoryStreamPdf;

    private File file;

    public PdfContrat(BaseFragment fragment, DigitalSignature digitalSignature) {
        super(fragment);
        this.digitalSignature = digitalSignature;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            //Ruta del archivo a generar
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "");
            // Revisa que el folder exista o lo crea
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The user name is the file name, so a second run for the same user overwrites the
            // earlier PDF.
            String namePdf = digitalSignature.getUser();
            file = new File(folder, namePdf + ".pdf");
            memoryStreamPdf = new FileOutputStream(file);
            //Variable para obtener archivo pdf desde los recursos raw
            PdfReader pdfReader = new PdfReader(context.getApplicationContext().getResources().openRawResource(R.raw.tdc_fc_contract_23_06_2015));

            //Obtener el tamaño de la pagina a imprimir
            Rectangle pageSize = pdfReader.getPageSizeWithRotation(1);

            //Cargar el tamaño de la pagina en el documento
            Document pdfDocument = new Document(pageSize);

            //Guarda el archivo en la ruta asignada
            PdfWriter pdfWriter = PdfWriter.getInstance(pdfDocument, memoryStreamPdf);

            //Abre el docuemnto pdf en modo de escritura
            pdfDocument.open();
            // Each imported page is drawn at 0,0 onto a new page of the same size as page 1.
            pdfDocument.newPage();

            //Agrega el contenido
            PdfContentByte pdfContentByte = pdfWriter.getDirectContent();

            //Obtine la primera pagina del documento
            PdfImportedPage page = pdfWriter.getImportedPage(pdfReader, 1);
            pdfContentByte.addTemplate(page, 0, 0);

            pdfDocument.newPage();

            //Obtine la segunda pagina del pdf
            page = pdfWriter.getImportedPage(pdfReader, 2);
            pdfContentByte.addTemplate(page, 0, 0);

            pdfDocument.newPage();

            //Obtine la tercer pagina del pdf
            page = pdfWriter.getImportedPage(pdfReader, 3);
            pdfContentByte.addTemplate(page, 0, 0);

            // Helvetica with Cp1252 encoding, not embedded.
            BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, "Cp1252", false);

            pdfContentByte.setColorFill(BaseColor.BLACK);

            // Poner el tamaño de fuente y el tipo
            pdfContentByte.setFontAndSize(bf, 8);

            // The signature is split into lines of 35 characters; the last line takes whatever
            // remains.
            boolean fin = false;
            // Example: a 80-character signature gives lines of 35, 35 and 10, moving down 10
            // points each.
            int longitudCadena = 35;
            int indexCaracteres = 0;
            int lengthSign = digitalSignature.getSignature().length();
            int coordenada = 0;

            // Agrega la firma digital en el recibo de la transacción, en lineas de 35 caracteres
            while (!fin) {
                // When 35 or fewer characters remain, this becomes the last pass and takes only
                // the remainder, so substring stays in range. An empty signature still makes one
                // pass with an empty line.
                if (lengthSign <= longitudCadena) {
                    fin = true;
                    longitudCadena = lengthSign;
                }

                pdfContentByte.beginText();
                // First copy of the signature block, starting at y 625.
                pdfContentByte.showTextAligned(
                        PdfContentByte.ALIGN_LEFT,
                        digitalSignature.getSignature().substring(indexCaracteres, indexCaracteres + longitudCadena),
                        402,
                        625 + (coordenada * -10),
                        0);
                pdfContentByte.endText();

                pdfContentByte.beginText();
                // Second copy of the same line, 220 points lower, starting at y 405.
                pdfContentByte.showTextAligned(
                        PdfContentByte.ALIGN_LEFT,
                        digitalSignature.getSignature().substring(indexCaracteres, indexCaracteres + longitudCadena),
                        402,
                        405 + (coordenada * -10),
                        0);
                pdfContentByte.endText();

                indexCaracteres += longitudCadena;
                lengthSign -= longitudCadena;
                coordenada++;
            }

            // Smaller font for the user name and date labels.
            pdfContentByte.setFontAndSize(bf, 5);

            //Pone el nombre de usuario en el recibo de la transacción
            pdfContentByte.beginText();
            // User name and date are each written twice, matching the two signature blocks.
            pdfContentByte.showTextAligned(
                    PdfContentByte.ALIGN_LEFT,
                    digitalSignature.getUser(),
                    403,
                    555,
                    0);
            pdfContentByte.endText();

            //Pone la fecha de la transacción a confirmar en el recibo del a transacción
            pdfContentByte.beginText();
            pdfContentByte.showTextAligned(
                    PdfContentByte.ALIGN_LEFT,
                    BaseFragment.stringToDate(digitalSignature.getConfirmedDate()),
                    403,
                    542,
                    0);
            pdfContentByte.endText();

            //Pone el nombre de usuario en el recibo de la transacción
            pdfContentByte.beginText();
            pdfContentByte.showTextAligned(
                    PdfContentByte.ALIGN_LEFT,
                    digitalSignature.getUser(),
                    403,
                    324,
                    0);
            pdfContentByte.endText();

            //Pone la fecha de la transacción a confirmar en el recibo del a transacción
            pdfContentByte.beginText();
            pdfContentByte.showTextAligned(
                    PdfContentByte.ALIGN_LEFT,
                    BaseFragment.stringToDate(digitalSignature.getConfirmedDate()),
                    403,
                    310,
                    0);
            pdfContentByte.endText();

            // Keeps the file stream open when the writer closes, so onPostExecute can still close
            // it itself.
            pdfWriter.setCloseStream(false);

            //Cierra el Documento PdfDocument
            pdfDocument.close();

            //Cierra el Documento PdfWriter
            pdfWriter.close();

            //Cierra el Documento PdfReader
            pdfReader.close();
            return true;
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            try {
                // Only opens the viewer when a stream was created in the background step.
                if (memoryStreamPdf != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                    // The viewer is not kept in the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    context.startActivity(intent);
                    memoryStreamPdf.close();
                }
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
    }
}
