package com.vallaren.cloud.common.activity;

/**
 * The scanner of the bind flow: the scan page itself, which reads the car's code and binds it
 * (its optional "type" extra narrows what is scanned). A separate class so that the bind flow can
 * be closed by class (IntentUtils.finishBindingActivities).
 */
public class ScanQCAndBindingActivity extends ScanQrCodeActivity {
}
