/*
 * Runs one challenge-response exchange with a BLE GATT device, driven by a static state machine
 * over shared static SessionData. onEvent stores the LockKey, registers a broadcast receiver and
 * posts enableIndication. The state senders then write to the device's characteristics, while the
 * receiver turns GATT broadcasts into events. The exchange enables indications, writes 0x02 plus
 * the key's IDD_AND_AT value and reads a 16-byte nonce sent with prefix 03. It then writes 0x04
 * plus that nonce AES-CBC encrypted under the key's SIGNED_RANDOM value, and parses the 05 reply
 * into a LockResponse for the callback. A disconnect at any point ends in abort.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.common.base.Optional;
import com.oblevex.justinmobile.obscured.SessionProtocol.SessionEvent;
import com.oblevex.justinmobile.obscured.SessionProtocol.SessionState;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import tb.LockKey;

public class MobileKeyBleSession extends BleComponent {

	private Logger logger = LoggerFactory.getLogger(MobileKeyBleSession.class);
	private OperationCallback callback;
	/**
	 * Static and built only once, so every instance shares the same machine.
	 */
	private static StateMachine<SessionData> stateMachine;
	/**
	 * Static and replaced by each constructor call, so the receiver, abort and stop all work on
	 * the newest instance's SessionData.
	 */
	private static SessionData sessionState;

	public MobileKeyBleSession(Context context, JustinBleService bleService,
			OperationCallback callback, ConnectionState bleController) {
		super(context, bleService, bleController);
		this.callback = callback;
		buildStateMachine();
		setupStateCallbacks();
		sessionState = new SessionData();

	}

	/**
	 * Reports failure 406 only while an exchange is in progress. Setting IDLE first makes a second
	 * abort for the same disconnect a no-op.
	 */
	private void abort() {

		if (sessionState.getState() != SessionState.IDLE) {

			sessionState.setState(SessionState.IDLE);
			unregisterReceiver();
			callback.onFailure(new JustinException(406),
					isActive());

		}

	}

	/**
	 * The nesting declares the path IDLE, ENABLE_INDICATION, WRITE_IDD_AND_AT,
	 * WRITE_SIGNED_RANDOM, PROCESS_OK, each reached by the event in its forTarget, with disconnect
	 * leading back to IDLE at each level. The static field keeps the result, so later instances
	 * reuse it.
	 */
	private void buildStateMachine() {

		if (stateMachine != null) {
			return;
		} else {

			stateMachine = SessionBuilder
					.create(SessionState.IDLE)
					.buildWithoutReset(
							SessionBuilder.forTarget(SessionEvent.enableIndication).inState(
									SessionState.ENABLE_INDICATION).chain(
									SessionBuilder.forTarget(SessionEvent.writeIddAndAt).inState(
											SessionState.WRITE_IDD_AND_AT)
											.chain(SessionBuilder.forTarget(SessionEvent.writeIddAndAtAck)
													.inState(
															SessionState.WRITE_SIGNED_RANDOM)
													.chain(SessionBuilder.forTarget(
															SessionEvent.writeRandomSignedAck)
															.inState(
																	SessionState.PROCESS_OK)
															.chain(SessionBuilder.forTarget(
																	SessionEvent.disconnect)
																	.inState(SessionState.IDLE)),
															SessionBuilder.forTarget(
																	SessionEvent.unexpectedResponse)
																	.inState(
																			SessionState.IDLE),
															SessionBuilder.forTarget(
																	SessionEvent.disconnect)
																	.inState(
																			SessionState.IDLE)),
											SessionBuilder.forTarget(SessionEvent.disconnect).inState(
													SessionState.IDLE)),
									SessionBuilder.forTarget(SessionEvent.disconnect).inState(
											SessionState.IDLE)))
					.withExecutor(new SerialExecutor());

		}

	}

	/**
	 * The receiver object is created once and reused but is registered on every call, which is why
	 * onEvent unregisters it first.
	 */
	private void registerGattReceiver() {
		if (receiver == null) {
			receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {

					// While the controller is not running, each GATT broadcast is answered with
					// failure 407 and otherwise ignored.
					if (!controller.isRunning()) {
						callback
								.onFailure(
										new JustinException(
												407), false);
					} else {
						final String action = intent.getAction();
						if ("com.oblevex.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {

							controller.setConnected(true);

						} else if ("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED"
								.equals(action)) {

							logger.debug("ACTION_GATT_DISCONNECTED received");
							// Losing the link marks the session inactive, and abort reports 406 if
							// an exchange was in progress.
							controller.setConnected(false);
							active = false;
							abort();
						}

						else if ("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR"
								.equals(action)) {
							logger.debug("ACTION_GATT_WROTE_DESCRIPTOR received");
							// This descriptor write follows the indication setup and starts the
							// IDD/AT write.
							sessionState.post(SessionEvent.writeIddAndAt);
						} else if ("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE"
								.equals(action)) {

							String messageHex = intent
									.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");

							logger.debug("ACTION_DATA_AVAILABLE: "
									+ messageHex);

							if (sessionState.getState() == SessionState.WRITE_IDD_AND_AT) {

								// A nonce reply is 34 hex chars: "03" followed by 32 hex chars,
								// the 16-byte nonce kept for the signing step. Any other reply
								// posts unexpectedResponse.
								if (messageHex.length() == 34
										&& messageHex.substring(0, 2)
												.compareTo("03") == 0) {
									sessionState.nonce = messageHex
											.substring(2);
									sessionState.post(SessionEvent.writeIddAndAtAck);
								} else {
									sessionState.post(SessionEvent.unexpectedResponse);
								}

							} else if (sessionState.getState() == SessionState.WRITE_SIGNED_RANDOM) {

								String nonce = sessionState.nonce;
								// Cleared when the result arrives so no later reply can reuse it;
								// the local copy still supplies the audit ID below.
								sessionState.nonce = null;

								/**
								 * First 2 bytes response, rest audits (if
								 * available)
								 */
								if (messageHex.length() < 4
										|| messageHex.substring(0, 2)
												.compareTo("05") != 0) {
									// Replies shorter than 4 hex chars or not starting with "05"
									// are ignored, and the state is left unchanged.
									return;
								} else {

									String authResult = messageHex.substring(
											2, 4);

									Byte authResultByte = null;

									if (HexUtils2.isHex(authResult)) {
										authResultByte = HexUtils2
												.hexToByte(authResult);
									}

									// A non-hex result leaves authResultByte null, so no event is
									// posted and the state stays as it is.
									if (authResultByte != null) {

										byte[] data = null;

										// Now check audits
										List<TlvRecord> audits = new ArrayList<TlvRecord>();

										try {
											// Audits can only follow the 4 hex chars of prefix and
											// result, so at least one more byte (6 chars) is
											// required.
											if (messageHex.length() >= 6) {

												String hexAudits = messageHex
														.substring(4);
												List<TlvRecord> tlvAudits = new BerCodec()
														.decodeAll(HexUtils2
																.hexToBytes(hexAudits));
												for (TlvRecord TlvAuditRecord : tlvAudits) {
													// Pair a 16-byte tag 1 record with the nonce prefix as tag 2
													if (TlvAuditRecord.getTag() == 1
															&& nonce.length() >= 26
															&& TlvAuditRecord
																	.getLength() == 16) {
														// Tag 2 carries the first 13 bytes (26 hex chars) of
														// the nonce.
														TlvRecord idTldRecord = new TlvRecord(
																2,
																HexUtils2
																		.hexToBytes(nonce
																				.substring(
																						0,
																						26)));
														audits.add(TlvAuditRecord);
														audits.add(idTldRecord);
														// The whole list collected so far is re-encoded each
														// time a pair is added, so data ends up holding
														// every pair. Without a 16-byte tag 1 record, data
														// stays null.
														data = new BerCodec()
																.encodeAll(audits);
													}
												}
											}
										} catch (Exception e) {
											// A decoding failure only loses the audits; the result
											// byte is still reported.
											logger.info("Error parsing audits: "
													+ e.getLocalizedMessage());
										}

										// The response is either the result byte alone or the
										// result byte followed by the encoded audit records.
										if (data == null) {
											sessionState.response = new LockResponse(
													new byte[] { authResultByte });
										} else {
											sessionState.response = new LockResponse(
													ByteArrays.prepend(
															authResultByte,
															data));
										}

										sessionState
												.post(SessionEvent.writeRandomSignedAck);

									}

								}

							}

						} else if ("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED"
								.equals(action)) {
							// A finished write only clears the active flag and posts no event.
							active = false;
							logger.debug("ACTION_DATA_WRITE_FINISHED");
						}
					}

				}

			};

		}

		IntentFilter filter = GattActions.createIntentFilter();
		context.registerReceiver(receiver, filter);

	}

	private void setupStateCallbacks() {

		// Each sender runs when the machine reaches its state and reports problems by posting
		// disconnect, which leads to abort.
		stateMachine
				.whenState(SessionState.ENABLE_INDICATION,
						new MessageSender<SessionData>() {

							@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
							@Override
							public void send(SessionData data) {

								logger.debug(String
										.format("CALLBACK RANDOM NONCE READ: %s",
												data.nonce));

								Optional<List<BluetoothGattService>> gattServices = Optional
										.b(bleService.getSupportedGattServices());

								// The device must expose exactly one GATT service; any other count
								// disconnects.
								if (gattServices.d()
										&& gattServices.c().size() == 1) {
									/**
									 * Enable indications on signed random
									 * characteristic
									 */
									BluetoothGattCharacteristic randomSignedChar = gattServices
											.c()
											.get(0)
											.getCharacteristic(
													UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));

									boolean notifyStatus = bleService
											.setCharacteristicNotification(randomSignedChar, true);

									// After a successful enable, the session waits for
									// ACTION_GATT_WROTE_DESCRIPTOR in the receiver to post
									// writeIddAndAt.
									if (!notifyStatus) {

										logger.debug("Impossible to enable indications, disconnecting...");
										data.post(SessionEvent.disconnect);
									} else {
										logger.debug("NOTIFICATION SUCCESSFULLY ENABLED");
									}

								} else {
									logger.debug("GATT services not found, disconnecting...");
									data.post(SessionEvent.disconnect);
								}

							}

						})
				.whenState(SessionState.WRITE_IDD_AND_AT,
						new MessageSender<SessionData>() {

							@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
							@Override
							public void send(SessionData data) {

								Optional<List<BluetoothGattService>> gattServices = Optional
										.b(bleService.getSupportedGattServices());

								ByteCode encryptedIDDAndAtBytecode = new ByteCode(
										ByteCode.IDD_AND_AT);
								
								// The IDD_AND_AT entry comes from the LockKey stored by onEvent;
								// without it the session disconnects.
								TagEntry tuple = currentState.findEntry(encryptedIDDAndAtBytecode);

								if (gattServices.d()
										&& gattServices.c().size() == 1
										&& tuple!=null) {

									BluetoothGattCharacteristic writeChar = gattServices
											.c()
											.get(0)
											.getCharacteristic(
													UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));

									byte[] idd_at = tuple.getValue();
									// The device's reply to this 0x02-prefixed write is the
									// 03-prefixed nonce handled in the receiver.
									byte[] codedValue = ByteArrays.prepend(
											HexUtils2.hexToByte("02"), idd_at);

									writeChar.setValue(codedValue);
									boolean writeResult = bleService
											.writeCharacteristic(writeChar);

									if (!writeResult) {
										data.post(SessionEvent.disconnect);
									}
									logger.debug("WROTE IDD AND AT: "
											+ data.getState().name());

								} else {
									data.post(SessionEvent.disconnect);
								}

							}

						})
				.whenState(SessionState.READ_RANDOM_NONCE,
						new MessageSender<SessionData>() {

							@Override
							public void send(SessionData data)
									throws ProtocolCheckedException {

								data.send(SessionEvent.writeRandomSigned);

							}

						})
				.whenState(SessionState.WRITE_SIGNED_RANDOM,
						new MessageSender<SessionData>() {

							@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
							@Override
							public void send(SessionData data) {

								logger.debug("NOTIFICATION WROTE CALLBACK RECEIVED");

								Optional<List<BluetoothGattService>> gattServices = Optional
										.b(bleService.getSupportedGattServices());

								if (gattServices.d()
										&& gattServices.c().size() == 1) {

									BluetoothGattCharacteristic writeChar = gattServices
											.c()
											.get(0)
											.getCharacteristic(
													UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));

									ByteCode encryptedPasswordByteCode = new ByteCode(
											ByteCode.SIGNED_RANDOM);

									TagEntry tuple = currentState
											.findEntry(encryptedPasswordByteCode);

									// Without a SIGNED_RANDOM entry the sender returns without
									// posting any event.
									if (tuple == null) {
										return;
									}
									
									byte[] mobileKeyPin = tuple.getValue();
									// The nonce's 32 hex chars give 16 bytes, one AES block. CBC
									// with no padding and the default IV yields 16 bytes, so the
									// written value is 17 bytes with the 0x04 prefix.
									byte[] encryptedPassword = AesCipher
											.encryptNoPadding(HexUtils2
													.hexToBytes(data.nonce),
													mobileKeyPin,
													AesCipher.defaultIv(),
													AesCipher.BlockMode.CBC);
									byte[] codedValue = ByteArrays.prepend(
											HexUtils2.hexToByte("04"),
											encryptedPassword);

									writeChar.setValue(codedValue);

									boolean writeResult = bleService
											.writeCharacteristic(writeChar);

									if (!writeResult) {
										data.post(SessionEvent.disconnect);
									}
									logger.debug("ENCRYPTED RANDOM WROTE");

								} else {
									data.post(SessionEvent.disconnect);
								}

							}

						})
				.whenState(SessionState.PROCESS_OK, new MessageSender<SessionData>() {

					@Override
					public void send(SessionData data) {
						logger.debug("ENTER PROCESS_OK");

						// The ACCEPTED and REJECTED groups both count as a completed exchange and
						// go to onSuccess. Other codes map to failures: 0x01 to 414, 0x05 to 402,
						// anything else to 400.
						OpResult.Group result = OpResult
								.getGroup(data.response.getCode());

						if (result == OpResult.Group.ACCEPTED
								|| result == OpResult.Group.REJECTED) {
							callback.onSuccess(data.response);
						} else {
							Byte code = data.response.getCode();

							switch (code) {
							case 0x01: {
								callback.onFailure(new JustinException(
										414), false);
								break;
							}
							case 0x05: {
								callback.onFailure(new JustinException(
										402), false);
								break;
							}

							default:
								callback.onFailure(new JustinException(400), false);

							}
						}

						// Cleanup runs after the callback whatever the outcome: the receiver is
						// dropped, the controller stops, the state returns to IDLE and the key is
						// released.
						unregisterReceiver();
						controller.setRunning(false);
						sessionState.setState(SessionState.IDLE);
						currentState = null;

					}

				})
				.whenEvent(SessionEvent.disconnect, new MessageSender<SessionData>() {

					@Override
					public void send(SessionData data) {
						abort();
						currentState = null;

					}
				});

	}

	@Override
	public void onEvent(LockKey tag) {

		// Stored first because the senders read their entries from this key.
		currentState = tag;
		active = true;

		// Unregistering before registering keeps the receiver from being registered twice across
		// sessions.
		unregisterReceiver();
		registerGattReceiver();
		// Reset to IDLE before the machine starts so nothing from an earlier exchange carries
		// over.
		sessionState.clear();
		sessionState.setState(SessionState.IDLE);
		stateMachine.start(true, sessionState);
		sessionState.post(SessionEvent.enableIndication);

	}

	@Override
	public void stop() {
		super.stop();
		// Forcing IDLE after stopping makes a later abort a no-op, so stopping reports no failure.
		sessionState.setState(SessionState.IDLE);
	}

}
