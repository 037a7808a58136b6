/*
 * Messaging operations for the signed-in user: each call checks the session and its input,
 * converts the public value object to its LC form, calls the remote gateway from
 * CommunicationMessagingHubSync and converts the reply back. Each blocking method runs its checks
 * in a fixed order (login, request, session account, subscription, fields, network) and throws a
 * LeapException built by the inherited processException with a numeric code. Any other exception
 * is wrapped as code 0. Each overload that takes a MessagingServiceDelegate runs the matching
 * blocking method on a new thread, returns a request id at once, and later reports success or
 * failure to the delegate. The class holds no fields; session state comes from ProfileServiceImpl
 * and the account handling service.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl;

import com.nordenia.safetypay.leaplibrary.api.vo.SubscribedAccountVO;
import com.nordenia.safetypay.leaplibrary.commons.device.DeviceConnection;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.commons.utils.GUID;
import com.nordenia.safetypay.leaplibrary.commons.utils.Validator;
import com.nordenia.safetypay.leaplibrary.impl.AccountHandlingServiceImpl;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;
import com.nordenia.safetypay.leaplibrary.impl.ProfileServiceImpl;
import com.nordenia.safetypay.leaplibrary.impl.ServiceBase;
import com.nordenia.safetypay.leaplibrary.impl.entities.Profile;
import com.nordenia.safetypay.leaplibrary.log.Logger;
import com.nordenia.safetypay.leaplibrary.messaging.api.delegates.MessagingServiceDelegate;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.NonTakenMessagesRequestVO;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessageIdVOList;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessagePageVO;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessageRequestVO;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessageVO;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessageVOList;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.SubscriberMessageVO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.CommunicationMessagingHubSync;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageIdVOList;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessagePageVO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageRequestVO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageVO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageVOList;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCSubscriberMessageVO;

/**
 * processException is not declared here, so it comes from ServiceBase, which is given the
 * LocalizedStringMessaging instance by the constructor.
 */
public class MessagingServiceImpl extends ServiceBase
{
	
	/**
	 * A new instance is built on every call, so instances are not shared; none of them holds
	 * state, so callers can use any of them the same way.
	 */
	public static MessagingServiceImpl getInstance()
	{
		return new MessagingServiceImpl();
	}
	
	/**
	 * Private constructor to prevent instantiating this class directly.
	 */
	private MessagingServiceImpl() {super(LocalizedStringMessaging.getInstance());}
	
	/**
	 * Checks that the caller is logged in (405) before it looks at the message, so a null message
	 * while logged out still reports 405 and not 410. The message type is checked before the
	 * session account here, which is not the order used by the retrieve methods.
	 */
	public StagedMessageVO sendMessage(SubscriberMessageVO subscriberMessage) throws LeapException
	{
		Logger.log(0, this, "sendMessage(subscriberMessage:\"" + subscriberMessage + "\")");

		try
		{
			// Get the Profile Implementation
			ProfileServiceImpl profileService = new ProfileServiceImpl();
			if (!profileService.isLogged())
				throw processException(405);
			
			if (subscriberMessage == null)
				throw processException(410);

			// validate message_type
			String messageType = subscriberMessage.getMessageType();
			// Null or empty gives 404 before the alphanumeric check, so the validator never sees
			// null.
			if (messageType == null || messageType.length() == 0)
				throw processException(404);
			if (!Validator.isValidAlphanumeric(messageType))
				throw processException(401);
			
			// is the current account in session?
			AccountHandlingServiceImpl accountService = MobileLibraryFactory.getInstance().getAccountHandlingService();
			// The account code comes from the session, not from the message; it is added to the
			// outgoing LC object further down.
			String accountCode = accountService.getCurrentAccount();
			if (accountCode == null || accountCode.length() == 0)
				throw processException(408);

			// check if is a valid subscribed account
			Profile profileVO = profileService.getCurrentProfile();
			SubscribedAccountVO subscribedAccountVO = null;
			// Linear search over the profile's subscribed accounts: a match breaks out with the
			// variable set, and a miss resets it to null before the next pass. With accounts [A,
			// B] and current account B, pass 0 clears it and pass 1 breaks with B. If the profile
			// or an account code is null, the NullPointerException reaches the generic catch and
			// comes out as code 0.
			for (int i = 0, l = profileVO.subscribedAccounts.size(); i < l; i++)
			{
				subscribedAccountVO = profileVO.subscribedAccounts.get(i);
				if (subscribedAccountVO.getAccountCode().equals(accountCode))
					break;
				subscribedAccountVO = null;
			}
			// Code 420 covers both cases: the account is not in the profile, or it is found but
			// inactive.
			if (subscribedAccountVO == null || !subscribedAccountVO.isActive())
				throw processException(420);
			
			// validate id
			String id = subscriberMessage.getId();
			if (id == null || id.length() == 0)
				throw processException(407);
			// A non-empty id that fails the GUID format check gives 406. An empty id gives 407.
			if (!Validator.isValidGuid(id))
				throw processException(406);
			
			// validate content
			String content = subscriberMessage.getContent();
			if (content == null || content.length() == 0)
				throw processException(411);
			
			// Reachability is checked only after all local checks, so bad input reports its own
			// code even when offline, and the 414 code means the request was otherwise valid.
			if (!DeviceConnection.networkReachable())
				throw processException(414);
			
			// The account code is set after conversion because the public message does not carry
			// it.
			LCSubscriberMessageVO lcSubscriberMessageVO = subscriberMessage.toLCVO();
			
			// add account_code
			lcSubscriberMessageVO.setAccountCode(accountCode);
			
			// Invoke sendMessage on remote service
			LCStagedMessageVO _result = CommunicationMessagingHubSync.getInstance().getLCGatewayService().sendMessage(lcSubscriberMessageVO);
			// The gateway reply is copied into a fresh public value object, so callers never
			// receive LC types.
			StagedMessageVO _resultVO = new StagedMessageVO();
			_resultVO.fromLCVO(_result);

			return _resultVO;
		}
		catch (LeapException le)
		{
			// LeapExceptions from the checks above or from the gateway are logged at level 1 and
			// passed through processException again before they are rethrown.
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
		catch (Exception e)
		{
			// Any other exception becomes code 0, and the cause is kept in the exception field so
			// it can still be inspected.
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
	}
	
	/**
	 * Same session and account checks as sendMessage, but a null request gives 412, the account
	 * checks come before the message type, and a missing last-synched time gives 413. The
	 * gateway's getMessageList is used, and the result is returned as a StagedMessageIdVOList.
	 */
	public StagedMessageIdVOList retrieveMessageList(StagedMessageRequestVO messageRequest) throws LeapException
	{
		Logger.log(0, this, "retrieveMessage(messageRequest:\"" + messageRequest + "\")");

		try
		{
			// Get the Profile Implementation
			ProfileServiceImpl profileService = new ProfileServiceImpl();
			if (!profileService.isLogged())
				throw processException(405);
			
			// A null request is rejected before the account lookup, so it never reaches toLCVO.
			if (messageRequest == null)
				throw processException(412);
			
			// is the current account in session?
			AccountHandlingServiceImpl accountService = MobileLibraryFactory.getInstance().getAccountHandlingService();
			String accountCode = accountService.getCurrentAccount();
			if (accountCode == null || accountCode.length() == 0)
				throw processException(408);

			// check if is a valid subscribed account
			Profile profileVO = profileService.getCurrentProfile();
			SubscribedAccountVO subscribedAccountVO = null;
			for (int i = 0, l = profileVO.subscribedAccounts.size(); i < l; i++)
			{
				subscribedAccountVO = profileVO.subscribedAccounts.get(i);
				if (subscribedAccountVO.getAccountCode().equals(accountCode))
					break;
				subscribedAccountVO = null;
			}
			if (subscribedAccountVO == null || !subscribedAccountVO.isActive())
				throw processException(420);
			
			// validate message_type
			String messageType = messageRequest.getMessageType();
			if (messageType == null || messageType.length() == 0)
				throw processException(404);
			if (!Validator.isValidAlphanumeric(messageType))
				throw processException(401);
			
			// validate last_synched_at
			if (messageRequest.getLastSynchedAt() == null)
				throw processException(413);
			
			// The network check comes last here too, after the 413 check on the last-synched time.
			if (!DeviceConnection.networkReachable())
				throw processException(414);
			
			LCStagedMessageRequestVO lcStagedMessageRequestVO = messageRequest.toLCVO();
			
			// add account_code
			lcStagedMessageRequestVO.setAccountCode(accountCode);
			
			// Invoke getMessageList on remote service
			LCStagedMessageIdVOList _result = CommunicationMessagingHubSync.getInstance().getLCGatewayService().getMessageList(lcStagedMessageRequestVO);
			
			StagedMessageIdVOList _resultVO = new StagedMessageIdVOList();
			_resultVO.fromLCVO(_result);

			return _resultVO;
		}
		catch (LeapException le)
		{
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
		catch (Exception e)
		{
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
	}
	
	/**
	 * Validation is the same as in retrieveMessageList, step for step and with the same codes;
	 * only the gateway call differs (getMessages), and it returns a StagedMessageVOList.
	 */
	public StagedMessageVOList retrieveMessages(StagedMessageRequestVO messageRequest) throws LeapException
	{
		Logger.log(0, this, "retrieveMessages(messageRequest:\"" + messageRequest + "\")");

		try
		{
			// Get the Profile Implementation
			ProfileServiceImpl profileService = new ProfileServiceImpl();
			if (!profileService.isLogged())
				throw processException(405);
			
			if (messageRequest == null)
				throw processException(412);
			
			// is the current account in session?
			AccountHandlingServiceImpl accountService = MobileLibraryFactory.getInstance().getAccountHandlingService();
			String accountCode = accountService.getCurrentAccount();
			if (accountCode == null || accountCode.length() == 0)
				throw processException(408);

			// check if is a valid subscribed account
			Profile profileVO = profileService.getCurrentProfile();
			SubscribedAccountVO subscribedAccountVO = null;
			for (int i = 0, l = profileVO.subscribedAccounts.size(); i < l; i++)
			{
				subscribedAccountVO = profileVO.subscribedAccounts.get(i);
				if (subscribedAccountVO.getAccountCode().equals(accountCode))
					break;
				subscribedAccountVO = null;
			}
			if (subscribedAccountVO == null || !subscribedAccountVO.isActive())
				throw processException(420);
			
			// validate message_type
			String messageType = messageRequest.getMessageType();
			if (messageType == null || messageType.length() == 0)
				throw processException(404);
			if (!Validator.isValidAlphanumeric(messageType))
				throw processException(401);
			
			// validate last_synched_at
			if (messageRequest.getLastSynchedAt() == null)
				throw processException(413);
			
			if (!DeviceConnection.networkReachable())
				throw processException(414);
			
			LCStagedMessageRequestVO lcStagedMessageRequestVO = messageRequest.toLCVO();
			
			// add account_code
			lcStagedMessageRequestVO.setAccountCode(accountCode);
			
			// Invoke getMessages on remote service
			LCStagedMessageVOList _result = CommunicationMessagingHubSync.getInstance().getLCGatewayService().getMessages(lcStagedMessageRequestVO);
			
			StagedMessageVOList _resultVO = new StagedMessageVOList();
			_resultVO.fromLCVO(_result);

			return _resultVO;
		}
		catch (LeapException le)
		{
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
		catch (Exception e)
		{
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
	}
	
	/**
	 * Needs only a login and a well-formed GUID; no current account or subscription is checked, so
	 * the lookup is by id alone.
	 */
	public StagedMessageVO retrieveMessage(String messageId) throws LeapException
	{
		Logger.log(0, this, "retrieveMessage(messageId:\"" + messageId + "\")");

		try
		{
			// Get the Profile Implementation
			ProfileServiceImpl profileService = new ProfileServiceImpl();
			if (!profileService.isLogged())
				throw processException(405);
			
			// validate messageId
			if (messageId == null || messageId.length() == 0)
				throw processException(407);
			// An empty id gives 407 and a non-GUID gives 406, matching the id checks in
			// sendMessage.
			if (!Validator.isValidGuid(messageId))
				throw processException(406);
			
			if (!DeviceConnection.networkReachable())
				throw processException(414);
			
			// Invoke getMessage on remote service
			LCStagedMessageVO _result = CommunicationMessagingHubSync.getInstance().getLCGatewayService().getMessage(messageId);
			
			StagedMessageVO _resultVO = new StagedMessageVO();
			_resultVO.fromLCVO(_result);

			return _resultVO;
		}
		catch (LeapException le)
		{
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
		catch (Exception e)
		{
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
	}
	
	/**
	 * A null request gives 424 and a take that is not positive gives 423. The gateway gets the
	 * account code, message type and take as separate arguments instead of a converted request
	 * object.
	 */
	public StagedMessagePageVO retrieveNonTakenMessages(NonTakenMessagesRequestVO request) throws LeapException
	{
		Logger.log(0, this, "retrieveNonTakenMessages(request:\"" + request + "\")");

		try
		{
			// Get the Profile Implementation
			ProfileServiceImpl profileService = new ProfileServiceImpl();
			if (!profileService.isLogged())
				throw processException(405);
			
			if (request == null)
				throw processException(424);
			
			// is the current account in session?
			AccountHandlingServiceImpl accountService = MobileLibraryFactory.getInstance().getAccountHandlingService();
			String accountCode = accountService.getCurrentAccount();
			if (accountCode == null || accountCode.length() == 0)
				throw processException(408);

			// check if is a valid subscribed account
			Profile profileVO = profileService.getCurrentProfile();
			SubscribedAccountVO subscribedAccountVO = null;
			for (int i = 0, l = profileVO.subscribedAccounts.size(); i < l; i++)
			{
				subscribedAccountVO = profileVO.subscribedAccounts.get(i);
				if (subscribedAccountVO.getAccountCode().equals(accountCode))
					break;
				subscribedAccountVO = null;
			}
			if (subscribedAccountVO == null || !subscribedAccountVO.isActive())
				throw processException(420);
			
			// validate message_type
			String messageType = request.getMessageType();
			if (messageType == null || messageType.length() == 0)
				throw processException(404);
			if (!Validator.isValidAlphanumeric(messageType))
				throw processException(401);
			
			// validate take
			int take = request.getTake();
			// Only the lower bound is checked here: take 0 or -5 gives 423, while 1 or any larger
			// value is passed on unchanged.
			if (take <= 0)
				throw processException(423);
			
			if (!DeviceConnection.networkReachable())
				throw processException(414);
			
			// Invoke getNonTakenMessages on remote service
			LCStagedMessagePageVO _result = CommunicationMessagingHubSync.getInstance().getLCGatewayService().getNonTakenMessages(accountCode, messageType, take);
			StagedMessagePageVO _resultVO = new StagedMessagePageVO();
			_resultVO.fromLCVO(_result);

			return _resultVO;
		}
		catch (LeapException le)
		{
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
		catch (Exception e)
		{
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
	}
	
	/**
	 * Runs sendMessage(SubscriberMessageVO) on a new thread and returns the request id straight
	 * away; the result reaches the caller only through the delegate. Its own signature throws
	 * nothing, so every failure comes back through sendMessageFailed.
	 */
	public String sendMessage(final SubscriberMessageVO subscriberMessage, final MessagingServiceDelegate delegate)
	{
		// Create an one time use identifier for this request
		long _uniqueNumber = System.currentTimeMillis() % 4294967296L;
		// The id comes from the clock reduced modulo 2^32, so it always fits an unsigned 32-bit
		// value; for example 4294967297 ms gives 1. Calls started in the same millisecond get the
		// same id.
		final String requestId = new GUID(_uniqueNumber).toString();
		
		// One unpooled thread is made for each request, and the delegate callbacks run on that
		// background thread, not on the caller's thread.
		Thread _thread = new Thread() {
			@Override
			public void run()
			{
				try
				{
					StagedMessageVO _result = sendMessage(subscriberMessage);
					// The success callback has its own try, so an exception thrown by the delegate
					// is only logged and never leads to a sendMessageFailed call for a message
					// that was sent.
					try
					{
						delegate.sendMessageSuccessful(subscriberMessage, requestId, _result);
					}
					catch (Exception e)
					{
						Logger.log(1, this, e.toString());
					}
				}
				catch (LeapException e)
				{
					// The blocking method turns every Exception into a LeapException, so its
					// failures arrive here and are wrapped in a LeapError for the delegate.
					LeapError leapError = new LeapError(e);
					// An exception thrown by the failure callback is logged and dropped, so the
					// thread ends quietly.
					try
					{
						delegate.sendMessageFailed(subscriberMessage, requestId, leapError);
					}
					catch (Exception e1)
					{
						Logger.log(1, this, e1.toString());
					}
				}
			}
		};
		// The thread is started before the id is returned, so a callback can run before the caller
		// has stored the id it needs to match replies.
		_thread.start();

		return requestId;
	}
	
	/**
	 * Same thread-and-callback pattern as the async sendMessage, wrapped around the blocking
	 * retrieveMessageList; the original request object is passed back to the delegate with the id.
	 */
	public String retrieveMessageList(final StagedMessageRequestVO messageRequest, final MessagingServiceDelegate delegate)
	{
		// Create an one time use identifier for this request
		long _uniqueNumber = System.currentTimeMillis() % 4294967296L;
		final String requestId = new GUID(_uniqueNumber).toString();
		
		Thread _thread = new Thread() {
			@Override
			public void run()
			{
				try
				{
					StagedMessageIdVOList _result = retrieveMessageList(messageRequest);
					try
					{
						// Errors thrown by the delegate's success handler are logged only and do
						// not trigger retrieveMessageListFailed.
						delegate.retrieveMessageListSuccessful(messageRequest, requestId, _result);
					}
					catch (Exception e)
					{
						Logger.log(1, this, e.toString());
					}
				}
				catch (LeapException e)
				{
					LeapError leapError = new LeapError(e);
					try
					{
						delegate.retrieveMessageListFailed(messageRequest, requestId, leapError);
					}
					catch (Exception e1)
					{
						Logger.log(1, this, e1.toString());
					}
				}
			}
		};
		_thread.start();

		return requestId;
	}
	
	/**
	 * Async form of retrieveMessages with the same id generation, threading and callback isolation
	 * as the other overloads.
	 */
	public String retrieveMessages(final StagedMessageRequestVO messageRequest, final MessagingServiceDelegate delegate)
	{
		// Create an one time use identifier for this request
		long _uniqueNumber = System.currentTimeMillis() % 4294967296L;
		final String requestId = new GUID(_uniqueNumber).toString();
		
		Thread _thread = new Thread() {
			@Override
			public void run()
			{
				try
				{
					StagedMessageVOList _result = retrieveMessages(messageRequest);
					try
					{
						// Callback exceptions stop here, so the failure callback fires only when
						// the retrieval itself fails.
						delegate.retrieveMessagesSuccessful(messageRequest, requestId, _result);
					}
					catch (Exception e)
					{
						Logger.log(1, this, e.toString());
					}
				}
				catch (LeapException e)
				{
					LeapError leapError = new LeapError(e);
					try
					{
						delegate.retrieveMessagesFailed(messageRequest, requestId, leapError);
					}
					catch (Exception e1)
					{
						Logger.log(1, this, e1.toString());
					}
				}
			}
		};
		_thread.start();

		return requestId;
	}
	
	/**
	 * Async form of retrieveMessage; the delegate gets the message id string, not a request
	 * object, alongside the request id.
	 */
	public String retrieveMessage(final String messageId, final MessagingServiceDelegate delegate)
	{
		// Create an one time use identifier for this request
		long _uniqueNumber = System.currentTimeMillis() % 4294967296L;
		final String requestId = new GUID(_uniqueNumber).toString();
		
		Thread _thread = new Thread() {
			@Override
			public void run()
			{
				try
				{
					StagedMessageVO _result = retrieveMessage(messageId);
					try
					{
						delegate.retrieveMessageSuccessful(messageId, requestId, _result);
					}
					catch (Exception e)
					{
						Logger.log(1, this, e.toString());
					}
				}
				catch (LeapException e)
				{
					// The failure may come from a local check such as a bad GUID as well as from
					// the gateway, since all of them are raised inside the blocking call.
					LeapError leapError = new LeapError(e);
					try
					{
						delegate.retrieveMessageFailed(messageId, requestId, leapError);
					}
					catch (Exception e1)
					{
						Logger.log(1, this, e1.toString());
					}
				}
			}
		};
		_thread.start();

		return requestId;
	}
	
	/**
	 * Async form of retrieveNonTakenMessages; failures with code 424 or 423 from the blocking
	 * checks also come back through retrieveNonTakenMessagesFailed rather than being thrown.
	 */
	public String retrieveNonTakenMessages(final NonTakenMessagesRequestVO request, final MessagingServiceDelegate delegate)
	{
		// Create an one time use identifier for this request
		long _uniqueNumber = System.currentTimeMillis() % 4294967296L;
		final String requestId = new GUID(_uniqueNumber).toString();
		
		Thread _thread = new Thread() {
			@Override
			public void run()
			{
				try
				{
					StagedMessagePageVO _result = retrieveNonTakenMessages(request);
					try
					{
						// A throwing success handler is only logged, so it never causes a second,
						// failure callback for the same request id.
						delegate.retrieveNonTakenMessagesSuccessful(request, requestId, _result);
					}
					catch (Exception e)
					{
						Logger.log(1, this, e.toString());
					}
				}
				catch (LeapException e)
				{
					LeapError leapError = new LeapError(e);
					try
					{
						delegate.retrieveNonTakenMessagesFailed(request, requestId, leapError);
					}
					catch (Exception e1)
					{
						Logger.log(1, this, e1.toString());
					}
				}
			}
		};
		// The id is returned without waiting; any later callback carries it so the caller can
		// match it to this request.
		_thread.start();

		return requestId;
	}
	
}
