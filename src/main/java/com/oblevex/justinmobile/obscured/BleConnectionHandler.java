/*
 * Drives a BLE lock connection from GATT connection up to handing over to a protocol-version
 * handler. Broadcast intents arrive in onReceive2, which updates the shared connection state and
 * fires events into a state machine that prepareFlow builds once; executeFlow attaches the work
 * done on entering each state. The path runs IDLE, CONNECTED_WITH_SERVICES, READ_PROTOCOL_INFO
 * (enable notifications on one characteristic), then HANDLE_PROTOCOL_VERSION once a notified frame
 * carries the lock version, which starts a version-specific BleComponent kept in flowStep. A
 * disconnect event from any of these states returns to IDLE and ends the session through the
 * disconnect handler.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.List;
import java.util.UUID;

public class BleConnectionHandler extends BaseMasterDeviceManager {
	private Logger log2 = LoggerFactory.getLogger(BleConnectionHandler.class);

	public BleConnectionHandler(final Context context, final JustinBleService bleService, final ScanResult2 scanResult2) {
		super(context, bleService, scanResult2);
	}

	@Override
	protected void onReceive2(final Intent intent) {
		final String action = intent.getAction();
		if (action != null) {
			log2.debug("Action: " + action + " State: " + stateMachine.getState());
			switch (action) {
				case "com.oblevex.bluetooth.ACTION_GATT_CONNECTED":
					// A connection arrived, so pending timeout callbacks are dropped before they
					// can fire.
					this.timeoutHandler.removeCallbacksAndMessages(null);
					this.state.setConnected(true);
					break;
				case "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED":
					this.state.setConnected(false);
					// A disconnect while IDLE is only recorded; otherwise code 406 is stored on
					// the state machine so the disconnect handler in executeFlow can choose how to
					// finish.
					if (stateMachine.getState() != SessionState.IDLE) {
						log2.debug("ACTION_GATT_DISCONNECTED received");
						((AbstractJustinException) stateMachine).exception = new JustinException(406);
						stateMachine.fire(SessionEvent.disconnect);
					}
					break;
				case "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED":
					// Discovered services only count while the session is running and the link is
					// up; a discovery arriving after a disconnect is logged and ignored.
					if (this.state.isRunning() && this.state.isConnected()) {
						log2.debug("Triggering connectedWithServices when: " + stateMachine.getState().name());
						stateMachine.fire(SessionEvent.connectedWithServices);
					} else {
						log2.warning(String.format(
								"Triggered connectedWithServices when running: %s and connected: %s",
								this.state.isRunning(), this.state.isConnected())
						);
					}
					break;
				case "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE":
					final String hexFrame = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");
					log2.debug("Received data: " + hexFrame + " " + BleConnectionHandler.class.getName());

					final SessionState state = stateMachine.getState();
					// Data is parsed only while waiting for protocol info; frames in any other
					// state are logged and dropped.
					if (state == SessionState.READ_PROTOCOL_INFO) {
						// The frame must be exactly six hex characters, a two-character type and
						// four characters of data. For example "010001" gives type "01" and data
						// "0001", whose bytes 00 01 are reversed to 01 00, so lockVersion becomes
						// "0100".
						if (hexFrame.length() == 6) {
							final String frameType = hexFrame.substring(0, 2);
							final String frameData = hexFrame.substring(2);
							switch (frameType) {
								case "01":
									byte[] arr = HexUtils2.hexToBytes(frameData);
									ByteUtils2.reverse(arr);
									stateMachine.lockVersion = ByteArrays.bytesToHex(arr);
									log2.debug("trigger receivedProtocolInfo");
									this.stateMachine.fire(SessionEvent.receivedProtocolInfo);
									break;
								default:
									this.stateMachine.fire(SessionEvent.unexpectedResponse);
									break;
							}
						} else {
							this.stateMachine.fire(SessionEvent.unexpectedResponse);
						}
					} else {
						log2.debug("New data and not in READ_PROTOCOL_INFO");
					}
					break;
			}
		}
	}

	@Override
	protected void executeFlow() {
		// Handlers for IDLE and for leaving CONNECTING do nothing; all handlers are registered in
		// one chain on commandQueue, so prepareFlow must have created it first.
		this.commandQueue.onState(SessionState.IDLE, new MessageSender<JustinErrorRecord>() {
			@Override
			public void send(final JustinErrorRecord payload) {
			}
		}).onEvent(SessionEvent.disconnect, new MessageSender<Message>() {
			@Override
			public void send(final Message payload) {
				if (((AbstractJustinException) BleConnectionHandler.this.stateMachine).exception != null) {
					int errorCode = ((AbstractJustinException) BleConnectionHandler.this.stateMachine).exception.getErrorCode();
					boolean doDisconnect = false;
					// Only 406 and 409 can ask finishWithError to disconnect: 409 always does, 406
					// only while the version handler in flowStep is active, and any other code
					// passes false.
					switch (errorCode) {
						case 406:
							final BleComponent step = BleConnectionHandler.this.flowStep;
							if (step != null && step.isActive()) {
								doDisconnect = true;
							}

							break;
						case 409:
							doDisconnect = true;
					}

					BleConnectionHandler.this.finishWithError(((AbstractJustinException) BleConnectionHandler.this.stateMachine).exception,
							true, doDisconnect);
				} else {
					// A disconnect with no stored exception ends with code 400.
					BleConnectionHandler.this.fail(new JustinException(400), true);
				}

			}
		}).onLeaveState(SessionState.CONNECTING, new MessageSender<JustinErrorRecord>() {
			@Override
			public void send(final JustinErrorRecord payload) {

			}
		}).onState(SessionState.CONNECTED_WITH_SERVICES, new MessageSender<JustinErrorRecord>() {
			@Override
			public void send(final JustinErrorRecord payload) throws ProtocolCheckedException {
				BleConnectionHandler.this.log2.debug("CONNECTED AND GOT SERVICES");
				// Moves straight on, matching the readProtocolInfo transition that prepareFlow
				// defines from CONNECTED_WITH_SERVICES.
				payload.sendEvent(SessionEvent.readProtocolInfo);
			}
		}).onState(SessionState.READ_PROTOCOL_INFO, new MessageSender<JustinErrorRecord>() {
			@Override
			public void send(final JustinErrorRecord payload) {
				BleConnectionHandler.this.log2.debug("READ_PROTOCOL_INFO");
				final Optional<List<BluetoothGattService>> servicesOptional = Optional.b(BleConnectionHandler.this.bleService.getServices());
				// Anything other than exactly one GATT service stores 409 and disconnects.
				if (servicesOptional.d() && servicesOptional.c().size() == 1) {
					final BluetoothGattCharacteristic mobileKeyProtocolInfo = servicesOptional.c()
							.get(0)
							.getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));
					// Success only enables notifications; the version frame itself arrives later
					// as ACTION_DATA_AVAILABLE in onReceive2, which fires receivedProtocolInfo.
					if (!BleConnectionHandler.this.bleService.enableNotifications(mobileKeyProtocolInfo)) {
						payload.fire(SessionEvent.disconnect);
					} else {
						BleConnectionHandler.this.log2.debug("VERSION INFO SUCCESSFULLY READ");
					}
				} else {
					BleConnectionHandler.this.log2.debug("NO_SERVICES_FOUND_ERROR");
					payload.exception = new JustinException(409);
					payload.fire(SessionEvent.disconnect);
				}
			}
		}).onState(SessionState.HANDLE_PROTOCOL_VERSION, new MessageSender<JustinErrorRecord>() {
			@Override
			public void send(final JustinErrorRecord payload) {
				BleConnectionHandler.this.log2.debug("HANDLE_PROTOCOL_VERSION");

				BleConnectionHandler.this.log2.debug("lock version: " + BleConnectionHandler.this.stateMachine.lockVersion);

				int result = 0;
				// An empty version or one not in SUPPORTED_VERSIONS fails with 412.
				if (TextUtils.isEmpty(BleConnectionHandler.this.stateMachine.lockVersion) || !ProtocolVersions.isSupportedVersion(BleConnectionHandler.this.stateMachine.lockVersion)) {
					BleConnectionHandler.this.log2.debug("Error managing received version");
					result = 1;
				}
				
				// Unregistering happens on both paths, before the version handler is created or
				// the 412 disconnect is fired.
				BleConnectionHandler.this.unregisterReceiver();

				if (result != 0) {
					payload.exception = new JustinException(412);

					BleConnectionHandler.this.log2.warning(payload.exception.getMessage());
					
					payload.fire(SessionEvent.disconnect);
				} else {
					BleConnectionHandler.this.flowStep = ProtocolVersions.createVersionHandler(
							BleConnectionHandler.this.stateMachine.lockVersion,
							BleConnectionHandler.this.context,
							BleConnectionHandler.this.bleService,
							BleConnectionHandler.this.callbacks,
							BleConnectionHandler.this.state
					);
					// A null handler fires disconnect and is not started.
					if (BleConnectionHandler.this.flowStep == null) {
						payload.fire(SessionEvent.disconnect);
						return;
					}
					// flowStep is also read by the disconnect handler, which uses isActive to
					// decide whether a 406 disconnect should tear the link down.
					BleConnectionHandler.this.flowStep.start(BleConnectionHandler.this.tags);
				}
			}
		});
	}

	@Override
	protected void prepareFlow() {
		// Built only once; later calls keep the existing machine and the handlers already
		// registered on it.
		if (this.commandQueue != null) {
			return;
		}

		// Each chain nests the transitions available from its target state, so disconnect leads
		// back to IDLE from CONNECTED_WITH_SERVICES, READ_PROTOCOL_INFO and
		// HANDLE_PROTOCOL_VERSION, while the other events each move forward one step. Handlers run
		// on a SerialExecutor, one task at a time.
		this.commandQueue = SessionBuilder.create(SessionState.IDLE)
				.withTransitions(
						SessionBuilder.forTarget(SessionEvent.connectedWithServices).to(SessionState.CONNECTED_WITH_SERVICES)
								.chain(
										SessionBuilder.forTarget(SessionEvent.readProtocolInfo).to(SessionState.READ_PROTOCOL_INFO)
												.chain(
														SessionBuilder.forTarget(SessionEvent.receivedProtocolInfo).to(SessionState.HANDLE_PROTOCOL_VERSION)
																.chain(
																		SessionBuilder.forTarget(SessionEvent.disconnect).to(SessionState.IDLE)
																),
														SessionBuilder.forTarget(SessionEvent.disconnect).to(SessionState.IDLE)
												),
										SessionBuilder.forTarget(SessionEvent.disconnect).to(SessionState.IDLE)
								)
				).withExecutor(new SerialExecutor());
	}
}
