/*
 * Exposes sensor and firmware operations to the React Native JavaScript side as a native module
 * registered as "SerialModule". Most methods queue their work on one shared single-thread
 * executor, so device traffic runs off the bridge thread, one task at a time, in the order calls
 * arrive. Each task gets the DeviceManager from DeviceBuilder.getOrCreateManager and looks up the
 * SensorProtocol for a network address. It then hands off to a Workflow* helper or
 * FirmwareUpdater, and settles the Promise with a result or a reject code such as NO_SENSOR,
 * HARDWARE_ERROR or INTERNAL_ERROR. For firmware, the UpdateInfo returned by
 * updateFirmwareCheckSensor travels through JavaScript as a map and is rebuilt from the same keys
 * by updateFirmwareCheckFile and updateFirmwareBurn.
 */
package com.torlavia;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.torlavia.command.sensor.HardwareException;
import com.torlavia.command.sensor.apiSensor.ReadDebugInfo;
import com.torlavia.command.sensor.apiSensor.SensorProtocol;
import com.torlavia.common.Serializer;
import com.torlavia.device.DeviceBuilder;
import com.torlavia.device.DeviceManager;
import com.torlavia.device.NoSensorException;
import com.torlavia.workflow.sensor.common.WorkflowCalibrationTable;
import com.torlavia.workflow.sensor.common.WorkflowData;
import com.torlavia.workflow.sensor.common.WorkflowInit;
import com.torlavia.workflow.sensor.updater.FirmwareUpdater;
import com.torlavia.workflow.sensor.updater.UpdateFailedException;
import com.torlavia.workflow.sensor.updater.UpdateInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialModule extends ReactContextBaseJavaModule {
  private static final String DURATION_SHORT_KEY = "SHORT";
  private static final String DURATION_LONG_KEY = "LONG";
  private static final String TAG = "LevelSensorTool";

  /**
   * Static, so every instance of the module shares this one worker thread. A long task such as a
   * firmware burn therefore delays every later call, including reads for other addresses, until it
   * finishes.
   */
  private static ExecutorService executor = Executors.newSingleThreadExecutor();

  public SerialModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * JavaScript finds this module under the returned name, so changing it breaks every caller on
   * the JavaScript side.
   */
  @Override
  public String getName() {
    return "SerialModule";
  }

  /**
   * Exported once to JavaScript as the constants SHORT and LONG, holding Android's Toast duration
   * values.
   */
  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
    constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
    return constants;
  }

  /**
   * Resolves at once on the calling thread, without the executor, with the absolute path of the
   * external storage root.
   */
  @ReactMethod
  public void getDefaultDir(Promise promise) {
    promise.resolve(Environment.getExternalStorageDirectory().getAbsolutePath());
  }

  /**
   * Scans the given addresses and resolves with an array holding one info map per sensor that
   * answered. Sensors that throw HardwareException while being described are dropped from the
   * result rather than failing the call. Only an interrupt rejects the call, with
   * INTERRUPTED_ERROR.
   */
  @ReactMethod
  public void init(final ReadableArray addrList, final Promise promise) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          // Converts the JavaScript array into the Integer address list that getSensorList
          // expects.
          final ArrayList<Integer> addressList = WorkflowInit.prepareListForInit(addrList);

          final DeviceManager deviceManager = DeviceBuilder.getOrCreateManager(getReactApplicationContext());
          // Sets the init-continued flag before the scan; stopInit is the only method shown that
          // clears it.
          deviceManager.setInitContinued(true);
          List<SensorProtocol> list = deviceManager.getSensorList(addressList);

          WritableArray result = Arguments.createArray();
          for (int i = 0; i < list.size(); i++) {
            SensorProtocol protocol = list.get(i);
            // Waits 300 ms before querying each sensor. An interrupt here jumps to the outer catch
            // and discards any maps already collected.
            Thread.sleep(300);
            try {
              result.pushMap(WorkflowInit.fillSensorInfo(protocol));
            } catch (HardwareException e) {
              Log.e(TAG, "init HARDWARE_ERROR: sensor removed from list", e);
              // Removing the element shifts the remaining ones down, so i is stepped back to read
              // the new occupant of this index next. Example: with three sensors where index 1
              // fails, i goes 1 to 0, then the loop's i++ makes it 1, which now holds the former
              // third sensor.
              list.remove(protocol);
              i--;
            }
          }
          promise.resolve(result);
        } catch (InterruptedException e) {
          Log.e(TAG, "init INTERRUPTED_ERROR", e);
          promise.reject("INTERRUPTED_ERROR", e);
        }

      }
    });

  }

  /**
   * Runs directly on the calling thread instead of the executor, so it is not queued behind a
   * running init task.
   */
  @ReactMethod
  public void stopInit(Promise promise) {
    DeviceManager deviceManager = DeviceBuilder.getOrCreateManager(getReactApplicationContext());
    deviceManager.setInitContinued(false);
    Log.i("stopInit", "init interrupted");
    promise.resolve(true);
  }

  /**
   * Fills a fresh map with the sensor's settings through WorkflowData.getSensorSettings. NO_SENSOR
   * means getSensor found nothing for the address; HARDWARE_ERROR means the exchange with the
   * device failed.
   */
  @ReactMethod
  public void getLLSSettings(final int networkAddress, final Promise promise) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          DeviceManager deviceManager = DeviceBuilder.getOrCreateManager(getReactApplicationContext());
          SensorProtocol protocol = deviceManager.getSensor(networkAddress);
          WritableMap settings = Arguments.createMap();
          WorkflowData.getSensorSettings(settings, protocol);
          promise.resolve(settings);

        } catch (NoSensorException e) {
          Log.e(TAG, "getLLSSettings NO_SENSOR", e);
          promise.reject("NO_SENSOR", e);

        } catch (HardwareException e) {
          Log.e(TAG, "getLLSSettings HARDWARE_ERROR", e);
          promise.reject("HARDWARE_ERROR", e);

        }
      }
    });
  }

  /**
   * Same lookup and error mapping as getLLSSettings, but fills the map with current measurement
   * data from WorkflowData.getSensorData.
   */
  @ReactMethod
  public void getLLSData(final int networkAddress, final Promise promise) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          final DeviceManager deviceManager = DeviceBuilder.getOrCreateManager(getReactApplicationContext());
          SensorProtocol protocol = deviceManager.getSensor(networkAddress);

          WritableMap result = Arguments.createMap();
          WorkflowData.getSensorData(result, protocol);

          promise.resolve(result);
        } catch (NoSensorException e) {
          Log.e(TAG, "getLLSData NO_SENSOR", e);
          promise.reject("NO_SENSOR", e);

        } catch (HardwareException e) {
          Log.e(TAG, "getLLSData HARDWARE_ERROR", e);
          promise.reject("HARDWARE_ERROR", e);

        }
      }
    });
  }

  /**
   * The history map is built by WorkflowData.readSensorHistory itself. An IllegalAccessException
   * from it is reported under the same HARDWARE_ERROR code as a device failure.
   */
  @ReactMethod
  public void readHistory(final int networkAddress, final Promise promise) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          final DeviceManager deviceManager = DeviceBuilder.getOrCreateManager(getReactApplicationContext());
          final SensorProtocol protocol = deviceManager.getSensor(networkAddress);

          final WritableMap result = WorkflowData.readSensorHistory(protocol);
          promise.resolve(result);
        } catch (NoSensorException e) {
          Log.e(TAG, "readHistory NO_SENSOR", e);
          promise.reject("NO_SENSOR", e);

        } catch (HardwareException | IllegalAccessException e) {
          Log.e(TAG, "readHistory HARDWARE_ERROR", e);
          promise.reject("HARDWARE_ERROR", e);

        }
      }
    });
  }


  /**
   * Writes the JavaScript settings map to the sensor and resolves true on success.
   */
  @ReactMethod
  public void setLLSSettings(final int networkAddress, final ReadableMap settings, final Promise promise) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          final DeviceManager deviceManager = DeviceBuilder.getOrCreateManager(getReactApplicationContext());
          final SensorProtocol protocol = deviceManager.getSensor(networkAddress);

          // A false return from the helper is rejected as INTERNAL_ERROR with an empty Exception.
          // The return stops the later resolve from also running on the same Promise.
          if (!WorkflowData.setSensorSettings(settings, protocol)) {
            Log.e(TAG, "setLLSSettings INTERNAL_ERROR");
            promise.reject("INTERNAL_ERROR", new Exception());
            return;
          }

          promise.resolve(true);

        } catch (NoSensorException e) {
          Log.e(TAG, "setLLSSettings NO_SENSOR", e);
          promise.reject("NO_SENSOR", e);
        } catch (HardwareException e) {
          Log.e(TAG, "setLLSSettings HARDWARE_ERROR", e);
          promise.reject("HARDWARE_ERROR", e);
        }
      }
    });
  }

  /**
   * Writes a calibration table to the sensor. The incoming JavaScript array goes through
   * Serializer.deserializeArray before WorkflowCalibrationTable saves it; a false result is
   * rejected as INTERNAL_ERROR.
   */
  @ReactMethod
  public void writeLLSCalibrationPage(final int networkAddress, final ReadableArray inputTable, final Promise promise) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          final DeviceManager deviceManager = DeviceBuilder.getOrCreateManager(getReactApplicationContext());
          final SensorProtocol protocol = deviceManager.getSensor(networkAddress);

          if (!WorkflowCalibrationTable.saveCalibrationTable(Serializer.deserializeArray(inputTable), protocol)) {
            Log.e(TAG, "writeLLSCalibrationPage INTERNAL_ERROR");
            promise.reject("INTERNAL_ERROR", new Exception());
            return;
          }
          Log.i(TAG, "writeLLSCalibrationPage OK");
          promise.resolve(true);
        } catch (NoSensorException e) {
          Log.e(TAG, "writeLLSCalibrationPage NO_SENSOR");
          promise.reject("NO_SENSOR", e);
        } catch (HardwareException e) {
          Log.e(TAG, "writeLLSCalibrationPage HARDWARE_ERROR");
          promise.reject("HARDWARE_ERROR", e);
        }
      }
    });
  }


  /**
   * The result array is created before the lookup and filled in place by the reader. When the
   * reader returns false, the Promise resolves with null instead of rejecting, so a sensor without
   * a calibration table is not reported as an error.
   */
  @ReactMethod
  public void readLLSCalibrationPage(final int networkAddress, final Promise promise) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        final WritableArray result = Arguments.createArray();
        try {
          final DeviceManager deviceManager = DeviceBuilder.getOrCreateManager(getReactApplicationContext());
          final SensorProtocol protocol = deviceManager.getSensor(networkAddress);

          if (!WorkflowCalibrationTable.readSensorCalibrationTable(result, protocol)) {
            Log.i(TAG, "readLLSCalibrationPage No calibration page");
            promise.resolve(null);
            return;
          }
          Log.i(TAG, "readLLSCalibrationPage OK");
          promise.resolve(result);
        } catch (NoSensorException e) {
          Log.e(TAG, "readLLSCalibrationPage NO_SENSOR");
          promise.reject("NO_SENSOR", e);
        } catch (HardwareException e) {
          Log.e(TAG, "readLLSCalibrationPage HARDWARE_ERROR");
          promise.reject("HARDWARE_ERROR", e);
        }
      }
    });
  }


  /**
   * Restores the sensor's settings for a type code chosen by detectDeviceType from sensorType. A
   * NoSensorException raised during that detection is also caught here and reported as NO_SENSOR.
   */
  @ReactMethod
  public void resetLLSSettings(final int networkAddress, final String sensorType, final Promise promise) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          final DeviceManager deviceManager = DeviceBuilder.getOrCreateManager(getReactApplicationContext());
          final SensorProtocol protocol = deviceManager.getSensor(networkAddress);

          int deviceType = detectDeviceType(sensorType, protocol);

          if (!WorkflowData.resetSensorSettings(deviceType, protocol)) {
            Log.e(TAG, "resetLLSSettings INTERNAL_ERROR");
            promise.reject("INTERNAL_ERROR", new Exception());
            return;
          }
          promise.resolve(true);
        } catch (NoSensorException e) {
          Log.e(TAG, "resetLLSSettings NO_SENSOR");
          promise.reject("NO_SENSOR", e);
        } catch (HardwareException e) {
          Log.e(TAG, "resetLLSSettings HARDWARE_ERROR");
          promise.reject("HARDWARE_ERROR", e);
        }
      }
    });
  }

  /**
   * Resolves with a map that WorkflowData.getCNTvalue fills from the sensor, using the same lookup
   * and reject codes as the other readers.
   */
  @ReactMethod
  public void getCNT(final int networkAddress, final Promise promise) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          DeviceManager deviceManager = DeviceBuilder.getOrCreateManager(getReactApplicationContext());
          SensorProtocol protocol = deviceManager.getSensor(networkAddress);


          WritableMap result = Arguments.createMap();
          WorkflowData.getCNTvalue(result, protocol);
          promise.resolve(result);
        } catch (NoSensorException e) {
          Log.e(TAG, "setIsEmpty NO_SENSOR");
          promise.reject("NO_SENSOR", e);
        } catch (HardwareException e) {
          Log.e(TAG, "setIsEmpty HARDWARE_ERROR");
          promise.reject("HARDWARE_ERROR", e);
        }
      }
    });
  }

  /**
   * Finds the sensor to update and resolves with its serialized UpdateInfo. It rejects NO_SENSOR
   * only when the address lookup and the loader lookup both come up empty.
   */
  @ReactMethod
  public void updateFirmwareCheckSensor(final int networkAddress, final Promise promise) {
    executor.submit(new Runnable() {
      @Override
      public void run() {
        SensorProtocol protocol = null;
        try {
          // A NoSensorException here is logged and swallowed, leaving protocol null so the loader
          // fallback below is tried.
          protocol = DeviceBuilder.getOrCreateManager(getReactApplicationContext()).getSensor(networkAddress);
        } catch (NoSensorException e) {
          Log.i(TAG, "updateFirmwareCheckSensor No sensor in app mode");
        }
        // Fall back to a sensor sitting in the loader
        if (protocol == null) {
          protocol = DeviceBuilder.getOrCreateManager(getReactApplicationContext()).getSensorInLoader();
        }
        if (protocol == null) {
          Log.e(TAG, "updateFirmwareCheckSensor NO_SENSOR");
          promise.reject("NO_SENSOR", new NoSensorException());
          return;
        }
        try {
          // The serialized UpdateInfo is the map that JavaScript later hands back as inputInfo to
          // the check-file and burn steps.
          final UpdateInfo updateInfo = FirmwareUpdater.updateDetectSensor(protocol);
          promise.resolve(Serializer.serialize(updateInfo));

        } catch (HardwareException | IllegalAccessException e) {
          Log.e(TAG, "updateFirmwareCheckSensor HARDWARE_ERROR");
          promise.reject("HARDWARE_ERROR", e);
        }
      }
    });
  }

  /**
   * Rebuilds UpdateInfo field by field from the map keys, then lets
   * FirmwareUpdater.updateCheckFile check the file at filePath against it. The flags are logged
   * after the check and the updated object is returned serialized.
   */
  @ReactMethod
  public void updateFirmwareCheckFile(final String filePath, final ReadableMap inputInfo, final Promise promise) {
    executor.submit(new Runnable() {
      @Override
      public void run() {

        final UpdateInfo updateInfo = new UpdateInfo();

        updateInfo.setSensorType(inputInfo.getInt("sensorType"));
        updateInfo.setApp(inputInfo.getBoolean("isApp"));
        updateInfo.setVersion(inputInfo.getString("version"));
        updateInfo.setIdentificationExist(inputInfo.getBoolean("isIdentificationExist"));
        updateInfo.setIdentificationMatch(inputInfo.getBoolean("isIdentificationMatch"));
        updateInfo.setVersionActual(inputInfo.getBoolean("isVersionActual"));
        updateInfo.setIdentificationLength(inputInfo.getInt("identificationLength"));
        updateInfo.setNewVersion(inputInfo.getString("newVersion"));

        try {
          FirmwareUpdater.updateCheckFile(updateInfo, filePath);
          Log.i("updateFirmwareCheckFile", "isIdentificationExist = " + updateInfo.isIdentificationExist());
          Log.i("updateFirmwareCheckFile", "isIdentificationMatch = " + updateInfo.isIdentificationMatch());
          Log.i("updateFirmwareCheckFile", "isVersionActual = " + updateInfo.isVersionActual());

          promise.resolve(Serializer.serialize(updateInfo));

        } catch (IOException | IllegalAccessException e) {
          Log.e(TAG, "updateFirmwareCheckFile INTERNAL_ERROR");
          // IOException and IllegalAccessException are both reported as INTERNAL_ERROR with a
          // fixed UpdateFailedException message, so JavaScript never sees the underlying cause.
          promise.reject("INTERNAL_ERROR", new UpdateFailedException("FIRMWARE::ERROR::UPDATE_FAILED"));
        } catch (UpdateFailedException e) {
          Log.e(TAG, "updateFirmwareCheckFile " + e.getMessage());
          // Here the exception's own message becomes the reject code.
          promise.reject(e.getMessage(), e);
        }
      }
    });
  }

  @ReactMethod
  public void share(final String path, String subject, String type) {
    Intent intentShareFile = new Intent(Intent.ACTION_SEND);

    File fileWithinMyDir = new File(path);

    if (fileWithinMyDir.exists()) {
      intentShareFile.setType(type);
      intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
      intentShareFile.putExtra(Intent.EXTRA_SUBJECT, subject);

      getCurrentActivity().startActivity(Intent.createChooser(intentShareFile, "Share File"));
    }
  }

  /**
   * Shares the file with MIME type text/xml.
   */
  @ReactMethod
  public void shareXml(final String path, String subject) {
    share(path, subject, "text/xml");
  }

  /**
   * Shares the file with MIME type text/plain.
   */
  @ReactMethod
  public void shareTxt(final String path, String subject) {
    share(path, subject, "text/plain");
  }

  /**
   * Flashes the firmware file at filePath onto the sensor and resolves true. It uses the same
   * address-then-loader lookup as updateFirmwareCheckSensor and rebuilds UpdateInfo from the same
   * keys as updateFirmwareCheckFile.
   */
  @ReactMethod
  public void updateFirmwareBurn(final int networkAddress, final String filePath, final ReadableMap inputInfo, final Promise promise) {

    executor.submit(new Runnable() {
      @Override
      public void run() {

        SensorProtocol protocol = null;

        try {
          protocol = DeviceBuilder.getOrCreateManager(getReactApplicationContext()).getSensor(networkAddress);
        } catch (NoSensorException e) {
          Log.i(TAG, "updateFirmwareBurn No sensor in app mode");
        }
        if (protocol == null) {
          protocol = DeviceBuilder.getOrCreateManager(getReactApplicationContext()).getSensorInLoader();
        }
        if (protocol == null) {
          Log.e(TAG, "updateFirmwareBurn NO_SENSOR");
          promise.reject("NO_SENSOR", new NoSensorException());
          return;
        }

        final UpdateInfo updateInfo = new UpdateInfo();

        updateInfo.setSensorType(inputInfo.getInt("sensorType"));
        updateInfo.setApp(inputInfo.getBoolean("isApp"));
        updateInfo.setVersion(inputInfo.getString("version"));
        updateInfo.setIdentificationExist(inputInfo.getBoolean("isIdentificationExist"));
        updateInfo.setIdentificationMatch(inputInfo.getBoolean("isIdentificationMatch"));
        updateInfo.setVersionActual(inputInfo.getBoolean("isVersionActual"));
        updateInfo.setIdentificationLength(inputInfo.getInt("identificationLength"));
        updateInfo.setNewVersion(inputInfo.getString("newVersion"));


       try {
          FirmwareUpdater.update(protocol, updateInfo, filePath);
          promise.resolve(true);
        } catch (UpdateFailedException e) {
          Log.e(TAG, "updateFirmwareBurn UPDATE_FAILED");
          // As in the check-file step, the failure message itself becomes the reject code.
          promise.reject(e.getMessage(), e);
        } catch (InterruptedException e) {
          Log.e(TAG, "updateFirmwareBurn INTERRUPTED_ERROR", e);
          promise.reject("INTERRUPTED_ERROR", e);

        } catch (IOException | HardwareException e) {
          Log.e(TAG, "updateFirmwareBurn UPDATE_FAILED");
          // I/O and hardware failures share the fixed code "FIRMWARE::ERROR::UPDATE_FAILED", the
          // same text updateFirmwareCheckFile wraps in its INTERNAL_ERROR rejection.
          promise.reject("FIRMWARE::ERROR::UPDATE_FAILED", e);
        }
      }
    });

  }


  /**
   * Looks the sensor up again by address and reports the reference flag from its debug info. A
   * HardwareException while reading counts as not reference and gives false. A NoSensorException
   * from the lookup is passed to the caller.
   */
  private boolean isRefSensor(int netAddr) throws NoSensorException {
    boolean isRef = false;
    DeviceManager deviceManager = DeviceBuilder.getOrCreateManager(getReactApplicationContext());
    SensorProtocol sensor = deviceManager.getSensor(netAddr);
    try {
      ReadDebugInfo readDebugInfo = sensor.readDebugInfo();
      isRef = readDebugInfo.isRef();
    } catch (HardwareException e) {
      Log.i("isRefSensor", "NOT_REF_SENSOR");
    }
    return isRef;
  }

  /**
   * Maps sensorType to the type code for WorkflowData.resetSensorSettings: 1 analog, 2 the 20160
   * family, 3 a 30160 reference sensor, 4 a plain 30160. With "auto", the first matching test
   * wins, in order: not digital, then generation 2, then reference. Example: a digital sensor with
   * a generation other than 2 whose debug info reads as not reference gets 4. Any unrecognised
   * string leaves the code at 0.
   */
  private int detectDeviceType(String sensorType, SensorProtocol protocol) throws NoSensorException {

    int deviceType = 0;
    if (sensorType.equals("auto")) {
      if (!protocol.isDigital()) {
        deviceType = 1;
        Log.i("resetLLSSettings", "auto deviceType = analog");
      } else if (protocol.getGeneration() == 2) {
        deviceType = 2;
        Log.i("resetLLSSettings", "auto deviceType = 20160");
      } else if (isRefSensor(protocol.getNetAddr())) {
        deviceType = 3;
        Log.i("resetLLSSettings", "auto deviceType = 30160 ref");
      } else {
        deviceType = 4;
        Log.i("resetLLSSettings", "auto deviceType = 30160");
      }
    } else switch (sensorType) {
      case "LLS-AF 20310":
        deviceType = 1;
        Log.i("resetLLSSettings", "deviceType = analog");
        break;
      case "LLS 20160":
        deviceType = 2;
        Log.i("resetLLSSettings", "deviceType = 20160");
        break;
      // "LLS 20230" deliberately gets the same code as "LLS 20160".
      case "LLS 20230":
        deviceType = 2;
        Log.i("resetLLSSettings", "deviceType = 20160");
        break;
      case "LLS 30160":
        // The debug-info read happens only for this model. The break inside the if leaves the
        // switch before the code can be overwritten with 4.
        if (isRefSensor(protocol.getNetAddr())) {
          deviceType = 3;
          Log.i("resetLLSSettings", "deviceType = 30160 Ref");
          break;
        }
        deviceType = 4;
        Log.i("resetLLSSettings", "deviceType = 30160");
        break;

    }
    return deviceType;
  }
}
