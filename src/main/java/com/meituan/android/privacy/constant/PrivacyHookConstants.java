/*
 * Defines string identifiers, which the type's own comment calls scene ids, for privacy-sensitive
 * platform methods. They are grouped into one nested interface per platform area. Every id joins
 * the group's prefix to a short abbreviation of the method, so each value is a compile-time
 * constant built from that group's own prefix field. The interfaces hold only constants and no
 * methods or state, so nothing here depends on call order.
 */
package com.meituan.android.privacy.constant;

/**
 * Identifiers (scene ids) of the hooked privacy-sensitive methods.
 */
public interface PrivacyHookConstants {

    /**
     * Each nested interface declares its own prefix field, and an unqualified prefix inside a
     * group refers only to that group's field. A new group must therefore declare its own prefix
     * before its ids can reuse the pattern. Fields of an interface are implicitly public, static
     * and final.
     */
    interface PackageManagerHooks {
        String prefix = "pm.";
        /**
         * Values are constant expressions, e.g. "pm." + "gLIFPackage" yields "pm.gLIFPackage".
         * Such constants are inlined into the code that reads them, so a changed value only
         * reaches callers after they are recompiled.
         */
        String getLaunchIntentForPackage = prefix + "gLIFPackage";
        String queryIntentActivities = prefix + "qIActivities";
        String queryIntentActivityOptions = prefix + "qIAOptions";
        String getInstalledPackage = prefix + "gIPackage";
        String getInstalledApplications = prefix + "gIApplications";
    }

    interface SensorManagerHooks {
        /**
         * As in every group, the prefix ends with a dot, so ids read as group.method, e.g.
         * sensormgr.regListener.
         */
        String prefix = "sensormgr.";
        String getDefaultSensor = prefix + "getDefSensor";
        String registerListener = prefix + "regListener";
    }

    interface ClipboardHooks {
        String prefix = "clpb.";
        String setPrimaryClip = prefix + "setPrimClip";
        String getPrimaryClip = prefix + "getPrimClip";
        String getPrimaryClipDescription = prefix + "getPrimClipDescrip";
        String clearPrimaryClip = prefix + "clearPrimClip";
        String setText = prefix + "setTxt";
        String getText = prefix + "getTxt";
        String hasPrimaryClip = prefix + "hasPrimClip";
        String hasText = prefix + "hasText";
    }

    interface ContentResolverHooks {
        String prefix = "contentresolver.";
        /**
         * Overloads of one platform method get distinct ids through the part after the underscore.
         * The three query variants differ only there, as do openOutputStream and
         * openOutputStreamWithMode with oOStream_U and oOStream_US.
         */
        String query = prefix + "q_USSSS";
        String queryWithSignal = prefix + "q_USSSSC";
        String queryWithBundle = prefix + "q_USBC";
        String openInputStream = prefix + "oIStream";
        String openOutputStream = prefix + "oOStream_U";
        String openOutputStreamWithMode = prefix + "oOStream_US";
        String openFileDescriptor = prefix + "oFDescriptor_US";
        String openFileDescriptorWithSignal = prefix + "oFDescriptor_USC";
        String openAssetFileDescriptor = prefix + "oAFDescriptor_US";
        String openAssetFileDescriptorWithSignal = prefix + "oAFDescriptor_USC";
        String openTypedAssetFile = prefix + "oTAFile";
        String openTypedAssetFileDescriptor = prefix + "oTAFDescriptor_USB";
        String openTypedAssetFileDescriptorWithSignal = prefix + "oTAFDescriptor_USBC";
        /**
         * insert, delete and update use single letters, and only the prefix keeps them apart from
         * same-lettered ids elsewhere, e.g. contentresolver.d versus bluetoothadapter.d.
         */
        String insert = prefix + "i";
        String delete = prefix + "d";
        String update = prefix + "u";

        /**
         * These three carry no prefix, so they are fragments rather than complete ids; appended to
         * query, suffixCa would give contentresolver.q_USSSS_ca.
         */
        String suffixCa = "_ca";
        String suffixCo = "_co";
        String suffixSt = "_st";

    }

    interface AudioRecordHooks {
        String prefix = "ad.";
        String startRecording = prefix + "startRecording";
        String read = prefix + "read";
        /**
         * Both this group and MediaPlayerHooks abbreviate as stop, and the prefixes make the
         * values ad.stop and md.stop.
         */
        String stop = prefix + "stop";
    }

    interface CameraManagerHooks {
        String prefix = "cameramanager.";
        /**
         * The two openCamera overloads differ only by suffix, giving cameramanager.oCamera_SSH and
         * cameramanager.oCamera_SES.
         */
        String openCameraWithHandler = prefix + "oCamera_SSH";
        String openCameraWithExecutor = prefix + "oCamera_SES";
    }

    interface CameraHooks {
        String prefix = "cmr.";
        String takePicture = prefix + "takePic";
    }

    interface MediaPlayerHooks {
        String prefix = "md.";
        String prepare = prefix + "prepare";
        String start = prefix + "start";
        String stop = prefix + "stop";
        String pause = prefix + "pause";
        String resume = prefix + "resume";
    }

    interface BluetoothAdapterHooks {
        String prefix = "bluetoothadapter.";
        String isEnabled = prefix + "iEnabled";
        String getState = prefix + "gState";
        String enable = prefix + "e";
        String disable = prefix + "d";
        String getAddress = prefix + "gAddress";
        String startDiscovery = prefix + "sDiscovery";
        String cancelDiscovery = prefix + "cDiscovery";
        String isDiscovering = prefix + "iDiscovering";
        String getBondedDevices = prefix + "gBDevices";
        String getProfileConnectionState = prefix + "gPCState";
        String listenUsingRfcommWithServiceRecord = prefix + "lURWSRecord";
        String listenUsingInsecureRfcommWithServiceRecord = prefix + "lUIRWSRecord";
        /**
         * The two startLeScan overloads are separated by the _B and _UB suffixes, and
         * getRemoteDevice likewise uses _S and _B for its two forms.
         */
        String startLeScanCallback = prefix + "startLScan_B";
        String startLeScanUuidCallback = prefix + "startLScan_UB";
        String stopLeScan = prefix + "stopLScan";
        String getProfileProxy = prefix + "gPProxy";
        String getBluetoothLeAdvertiser = prefix + "gBLAdvertiser";
        String getRemoteDeviceByString = prefix + "gRDevice_S";
        String getRemoteDeviceByBytes = prefix + "gRDevice_B";
        String getName = prefix + "gName";
    }

    interface BluetoothLeScannerHooks {
        String prefix = "bluetoothlescanner.";
        /**
         * startScan and stopScan overloads follow the same suffix scheme, so
         * bluetoothlescanner.stopScan_S and bluetoothlescanner.stopScan_P are distinct values.
         */
        String startScanCallback = prefix + "startScan_S";
        String startScanWithFiltersAndSettingsCallback = prefix + "startScan_LSS";
        String startScanWithFiltersAndSettingsIntent = prefix + "startScan_LSP";
        String stopScanCallback = prefix + "stopScan_S";
        String stopScanIntent = prefix + "stopScan_P";
        String flushPendingScanResults = prefix + "fPSResults";
    }

    interface BluetoothHooks {
        String prefix = "bluetooth.";
        String getConnectionState = prefix + "gCState";
        String getConnectedDevices = prefix + "gCDevices";
        String getDevicesMatchingConnectionStates = prefix + "gDMCStates";
    }

    interface WifiHooks {
        String prefix = "wifi.";
        String getConfiguredNetworks = prefix + "gCNetworks";
        String getScanResults = prefix + "gSResults";
        String getConnectionInfo = prefix + "gCInfo";
        String startScan = prefix + "sScan";
        String startWps = prefix + "sWps";
        String startLocalOnlyHotspot = prefix + "sLOHotspot";
        String getMacAddress = prefix + "gMAddress";
        String getPermanentMacAddress = prefix + "gPMAddress";
        String getHardwareAddress = prefix + "gHAddress";
    }

    interface LocationHooks {
        String prefix = "loc.";
        String getLastKnownLocation = prefix + "gLKLocation";
        String getGpsStatus = prefix + "gGStatus";
        String requestLocationUpdates = prefix + "rLUpdates";
        /**
         * The five requestLocationUpdates constants share the rLUpdates stem and differ only in
         * what follows it, so each overload maps to its own id.
         */
        String requestLocationUpdatesLooper = prefix + "rLUpdates_SlfL";
        String requestLocationUpdatesPendingIntent = prefix + "rLUpdates_lfCP";
        String requestLocationUpdatesWithPending = prefix + "rLUpdates_SlfP";
        String requestLocationUpdatesWithListenerLooper = prefix + "rLUpdates_SlfLL";
        String registerGpsStatusCallback = prefix + "rGSCallback";
        String unregisterGpsStatusCallback = prefix + "uGSCallback";
        String addGpsStatusListener = prefix + "aGSListener";
        String removeGpsStatusListener = prefix + "rGSListener";
        /**
         * The two addNmeaListener forms are split by the _O and _OH suffixes, while the single
         * removeNmeaListener needs no suffix.
         */
        String addNmeaListenerObject = prefix + "aNListener_O";
        String addNmeaListenerObjectHandler = prefix + "aNListener_OH";
        String removeNmeaListener = prefix + "rNListener";
        String removeLocationUpdates = prefix + "rUpdates";
    }

    interface SubscriptionHooks {
        String prefix = "subscription.";
        String getActiveSubscriptionInfo = prefix + "gASInfo";
        String getActiveSubscriptionInfoForSimSlotIndex = prefix + "gASIFSSIndex";
        String getActiveSubscriptionInfoList = prefix + "gASIList";
        String getActiveSubscriptionInfoCount = prefix + "gASICount";
        String getActiveSubscriptionId = prefix + "iASId";
        String getSubscriptions = prefix + "gOSubscriptions";
        String getSimGroup = prefix + "gSIGroup";
    }

    interface TelecomHooks {
        String prefix = "telecom.";
        String getDefaultOutgoingPhoneAccount = prefix + "gDOPAccount";
        String getUserSelectedOutgoingPhoneAccount = prefix + "gUSOPAccount";
        String getCallCapablePhoneAccounts = prefix + "gCCPAccounts";
        String getSelfManagedPhoneAccounts = prefix + "gSMPAccounts";
        String isVoiceMailNumber = prefix + "iVMNumber";
        String getVoiceMailNumber = prefix + "gVMNumber";
        /**
         * Telecom and telephony both abbreviate the line-1 and voicemail number lookups as
         * gL1Number and gVMNumber. The values stay distinct only through the prefixes, telecom.
         * versus tel., so renaming either prefix to match the other would merge those ids.
         */
        String getLine1Number = prefix + "gL1Number";
        String isInCall = prefix + "iICall";
        String isInManagedCall = prefix + "iIMCall";
        String isTtySupported = prefix + "iTSupported";
        String showInCallScreen = prefix + "sICScreen";
    }

    interface TelephonyHooks {
        String prefix = "tel.";
        String getSimState = prefix + "gSState";
        String listenPhoneStateEvents = prefix + "lLEvents";
        String getActiveCellInfo = prefix + "gACInfo";
        String getCellLocation = prefix + "gCLocation";
        String requestCellInfoUpdate = prefix + "rCIUpdate";
        String getNetworkType = prefix + "gNType";
        String getDataNetworkType = prefix + "gDNType";
        String getNeighboringCellInfo = prefix + "gNCInfo";
        String getDeviceId = prefix + "gDId";
        /**
         * Per-slot variants of getDeviceId, getImei and getMeid add the _i suffix to the plain id,
         * e.g. tel.gImei versus tel.gImei_i.
         */
        String getDeviceIdForSlot = prefix + "gDId_i";
        String getImei = prefix + "gImei";
        String getImeiForSlot = prefix + "gImei_i";
        String getMeid = prefix + "gMeid";
        String getMeidForSlot = prefix + "gMeid_i";
        String getSimSerialNumber = prefix + "gSSNumber";
        String getSubscriberId = prefix + "gSId";
        String getLine1NumberForSubscriber = prefix + "gL1Number";
        String getVoiceMailNumber = prefix + "gVMNumber";
        String getSimSerial = prefix + "gS";
        String getSimOperator = prefix + "gSOperator";
        String getAndroidId = prefix + "gAId";
    }

}
