/*
 * Writes a calibration table of ints into the sensor's calibration page range and reads a stored
 * table back into a React Native array. saveCalibrationTable cuts the table into page-sized chunks
 * and sends each one through saveCalibrationPage. It then fills every later page up to
 * calibrationIndexEnd through saveStuffingCalibrationPage. Both paths end in
 * saveAnyCalibrationPage, which encodes the values with AbstractPage.createCalibrationPage and
 * writes them with the protocol. readSensorCalibrationTable walks the same page range with
 * AbstractPage.parseCalibrationPage. It stops at the first page that AbstractPage.isEmptyPage
 * reports as empty.
 */
package com.torlavia.workflow.sensor.common;

import android.util.Log;

import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.apiSensor.ReadPage;
import com.torlavia.command.sensor.apiSensor.SensorProtocol;
import com.torlavia.command.sensor.apiSensor.WritePage;
import com.torlavia.workflow.sensor.pages.AbstractPage;
import com.facebook.react.bridge.WritableArray;

import java.util.Arrays;
import java.util.List;

public final class WorkflowCalibrationTable {

    public static boolean saveCalibrationTable(int [] calibration_table, SensorProtocol protocol) throws HardwareException {
        byte page = AbstractPage.calibrationIndexStart;

        // Integer division gives the number of full pages and the remainder gives the size of a
        // short last page. For example, if pageLengthInt were 16, a 40-value table gives 2 and 8,
        // so pagesNum becomes 3 and the last page carries 8 values. A 32-value table gives 2 and
        // 0, so pagesNum stays 2 and the last page is a full 16.
        int pagesNum = calibration_table.length / AbstractPage.pageLengthInt;
        int lastPageLengthInt = calibration_table.length % AbstractPage.pageLengthInt;
        if (lastPageLengthInt != 0) {
            pagesNum++;
        }
        if (lastPageLengthInt == 0) {
            lastPageLengthInt = AbstractPage.pageLengthInt;
        }
        // An empty table, or one needing more pages than the calibration range has, is rejected
        // before any page is written.
        if ( pagesNum > AbstractPage.calibrationPagesNum || pagesNum == 0) {
            throw new IllegalArgumentException();
        }

        // первые заполненные страницы
        int i;
        // Full pages go to consecutive page numbers starting at calibrationIndexStart. The first
        // write that reports failure returns false and leaves the later pages untouched.
        for (i = 0; i < pagesNum - 1; i++) {
            if(!saveCalibrationPage(calibration_table, AbstractPage.pageLengthInt, i*AbstractPage.pageLengthInt, page, protocol)){
                return false;
            }
            ++page;
        }
        // последняя страница в зависимости от остатков в %
        if (!saveCalibrationPage(calibration_table, lastPageLengthInt, (pagesNum-1)*AbstractPage.pageLengthInt, page, protocol)) {
            return false;
        }
        ++page;

        // оставшиеся страницы
        try {
            // A 100 ms pause follows the last data page and each filler page. An interrupt
            // restores the thread's interrupt flag and reports failure.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Log.e("writeLLSCalibrationPage", "INTERRUPTED_ERROR");
            Thread.currentThread().interrupt();
            return false;
        }
        i = page;
        // i starts at the same page number as page and advances with it. So a filler page is
        // written to every index after the data, up to and including calibrationIndexEnd, which
        // also overwrites any longer table stored there earlier.
        while ( i <= AbstractPage.calibrationIndexEnd){
            if (!saveStuffingCalibrationPage(page, protocol)){
                return false;
            }
            ++page;

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.e("writeLLSCalibrationPage", "INTERRUPTED_ERROR");
                Thread.currentThread().interrupt();
                return false;
            }

            ++i;
        }
        return true;
    }

    public static boolean readSensorCalibrationTable(WritableArray calibration_table, SensorProtocol protocol) throws HardwareException {

        // The first calibration page is read on its own to decide whether any table is stored. If
        // it is empty, nothing is pushed and false is returned.
        ReadPage firstPage = protocol.readPage(AbstractPage.calibrationIndexStart);
        if (!AbstractPage.isEmptyPage(firstPage.getData())) {
            // Values from consecutive non-empty pages are appended in page order, and the first
            // page is read a second time here. Reading stops at the first empty page or after
            // calibrationIndexEnd, and true is returned either way.
            for (byte page = AbstractPage.calibrationIndexStart; page <= AbstractPage.calibrationIndexEnd; page++) {
                ReadPage readPage = protocol.readPage(page);
                if (AbstractPage.isEmptyPage(readPage.getData())) {
                    break;
                } else {
                    List<Integer> currentPageInt = AbstractPage.parseCalibrationPage(readPage.getData());
                    for (int i = 0; i < currentPageInt.size(); i++) {
                        calibration_table.pushInt(currentPageInt.get(i));
                    }
                }
            }
            return true;
        }
        return false;
    }

    private static boolean saveCalibrationPage(int [] calibration_table, int count, int offsetInt, byte page, SensorProtocol protocol) throws HardwareException {


        // Запись части таблицы
        int[] currentPageInt = new int[count];
        // Only count values starting at offsetInt are copied, so the last page of a short table
        // gets a shorter array than a full page.
        System.arraycopy(calibration_table, offsetInt, currentPageInt, 0, count);
        return saveAnyCalibrationPage(currentPageInt, page, protocol);
    }

    private static boolean saveStuffingCalibrationPage(byte page, SensorProtocol protocol) throws HardwareException {
        // Забивание пустот
        int[] currentStuffingPageInt = new int[AbstractPage.pageLengthInt];
        // A filler page is always a full page length of -1 values and is encoded the same way as
        // data pages.
        Arrays.fill(currentStuffingPageInt, -1);

        return saveAnyCalibrationPage(currentStuffingPageInt, page, protocol);
    }

    private static boolean saveAnyCalibrationPage(int [] currentPageArrayInt, byte page, SensorProtocol protocol) throws HardwareException {

        byte[] currentPage = AbstractPage.createCalibrationPage(currentPageArrayInt);

        // запись страницы в сенсор
        WritePage writePage = protocol.writePage(page, currentPage);

        Log.i("writeLLSCalibrationPage", "Successfully written page #" + page);
        return writePage.isSuccess();
    }



}
